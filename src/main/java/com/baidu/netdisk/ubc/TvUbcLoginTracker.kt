/*
 * Both methods lock the same object. A set that races a take is therefore either returned by that
 * take or kept for the next one.
 */
package com.baidu.netdisk.ubc

/**
 * 暂存的本次登录类型，取出后即清空。
 */
object TvUbcLoginTracker {

    private var pendingLoginType: TvUbcLoginType? = null

    @Synchronized
    fun setPendingLoginType(type: TvUbcLoginType) {
        pendingLoginType = type
    }

    @Synchronized
    fun takePendingLoginType(): TvUbcLoginType? {
        val type = pendingLoginType
        pendingLoginType = null
        return type
    }
}
