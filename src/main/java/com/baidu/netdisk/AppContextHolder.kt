package com.baidu.netdisk

import android.app.Application
import android.content.Context
import android.os.Build

/**
 * The one holder of the application (the former com.baidu.netdisk.ui.AppContextHolder is joined
 * into this one). BaseApplication assigns it in attachBaseContext.
 */
object AppContextHolder {
    /**
     * Must be assigned before any reader runs; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    @get:JvmName("applicationContextProperty")
    lateinit var applicationContext: Application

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

    // The callers read the same application under these names.
    @JvmStatic
    fun getApplicationContext(): Application = applicationContext

    @JvmStatic
    fun getAppContext(): Context = applicationContext

    @JvmStatic
    fun getContext(): Context = applicationContext

    @JvmStatic
    fun get(): Context = applicationContext

    @JvmStatic
    val app: Application get() = applicationContext

    @JvmStatic
    val globalContext: Context get() = applicationContext
}
