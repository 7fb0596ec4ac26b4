/*
 * Declares an empty interface with no members, whose provider CloudFileBaseGlideHolder stores.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseGlide {

}
