package com.baidu.netdisk

import android.app.Application

object AppContextHolder {
    /**
     * Must be assigned before any reader runs; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Application
}
