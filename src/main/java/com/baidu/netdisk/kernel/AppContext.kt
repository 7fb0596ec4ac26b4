/*
 * Holds the application context and package name in companion fields, set by an instance's init
 * and read statically; both getters return null until init runs.
 */
package com.baidu.netdisk.kernel

import android.app.Application
import android.content.Context

class AppContext {

    companion object {
        @JvmStatic
        private var appContext: Context? = null

        @JvmStatic
        private var appPackageName:String? = null

        fun getContext(): Context? {
            return appContext
        }

        fun getPackageName(): String? {
            return appPackageName
        }
    }

    fun init(application: Application) {
        appContext = application
        appPackageName = application.packageName
    }
}
