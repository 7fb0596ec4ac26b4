package com.baidu.netdisk.cloudfile.base

/**
 * Supplies the common token. An instance is reached through getCommon().
 */
interface CloudFileBaseCommon {
    fun getCommonToken():String
}
