/*
 * Keeps process-wide state: the Application, which must be assigned before it is read or the
 * lateinit access throws, a debug flag, and SDK-level checks computed once.
 */
package com.baidu.netdisk.ui

import android.app.Application
import android.os.Build

object AppContextHolder {
    /**
     * 缓存ApplicationContext
     */
    lateinit var app: Application

    /**
     * app是否是debug的
     */
    var isDebuggable: Boolean = false

    /**
     * 安卓版本 >= 21
     */
    private val lollipopOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /**
     * 安卓版本 >= 28
     */
    val isPieOrLater: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
