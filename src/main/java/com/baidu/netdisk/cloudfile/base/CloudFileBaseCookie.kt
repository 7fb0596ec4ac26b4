/*
 * Declares one lookup that turns a bduss value into a cookie string.
 */
package com.baidu.netdisk.cloudfile.base

interface CloudFileBaseCookie {
    fun getCookieByBduss(bduss: String): String
}
