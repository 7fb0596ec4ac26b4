package com.baidu.netdisk.cloudfile.base

/**
 * Supplies the common token. An instance is reached through getCommon().
 */
interface CloudFileBaseCommon {
    fun getCommonToken():String

    // The action the callers start with the token.
    fun getResult(): String = getCommonToken()

    fun getRefreshAction(): String = getCommonToken()
}
