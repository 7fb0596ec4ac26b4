/*
 * Hook through which callers add their own fields to the JSON attached to crash reports.
 */
package com.baidu.netdisk.diagnostics.performance

import android.content.Context

import org.json.JSONObject

/**
 * 内部在[PerformanceManager.init]时调用提供attachExtra监听
 */
interface ExceptionHandlerAttachExtra {

    fun onAttach(context: Context, attach: JSONObject)
}
