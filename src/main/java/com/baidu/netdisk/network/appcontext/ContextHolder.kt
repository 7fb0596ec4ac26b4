/*
 * Keeps a process-wide Context; each init call overwrites the previous one and marks the holder
 * initialized.
 */
package com.baidu.netdisk.network.appcontext

import android.content.Context

/**
 * 保存 APP Context
 */
internal object ContextHolder {

    private var appContext: Context? = null

    private var initialized: Boolean = false

    fun init(context: Context) {
        appContext = context
        initialized = true
    }

}
