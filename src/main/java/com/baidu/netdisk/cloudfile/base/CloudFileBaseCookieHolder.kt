package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory, not an instance, so every getCookie call invokes it again.
 */
private var cookieProvider: (() -> CloudFileBaseCookie)? = null

fun setCookieProvider(cookie: () -> CloudFileBaseCookie) {
    cookieProvider = cookie
}

/**
 * Throws UnsupportedOperationException until setCookieProvider has been called.
 */
fun getCookie(): CloudFileBaseCookie {
    return cookieProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseCookie first!")
}
