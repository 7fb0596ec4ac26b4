/*
 * Declares a single refreshAlbum callback, taking no arguments and returning nothing.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseImage {
    fun refreshAlbum()
}
