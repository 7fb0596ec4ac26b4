/*
 * Stores a CloudFileBaseCookie factory lambda; getCookie invokes it on each call, so the instance
 * depends on the lambda, and throws UnsupportedOperationException while none is set.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseCookieHolder {
    private var cookieProvider: (() -> CloudFileBaseCookie)? = null

    @JvmStatic
    fun setCookieProvider(cookie: () -> CloudFileBaseCookie) {
        cookieProvider = cookie
    }

    @JvmStatic
    fun getCookie(): CloudFileBaseCookie {
        return cookieProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseCookie first!")
    }
}
