/*
 * Wraps an ExceptionHandlerAttachExtra as a LogSystemBasic.LogCallback, so crash-log attachments
 * first get the base callback's fields and then the hook's fields.
 */
package com.baidu.netdisk.diagnostics.performance

import android.content.Context

import com.baidu.searchbox.logsystem.basic.LogSystemBasic

import org.json.JSONObject

class AttachExtraLogCallback(private val logAttachExtra: ExceptionHandlerAttachExtra, private val context: Context, context1: Context)
    : LogSystemBasic.LogCallback(context1) {

    override fun onAttach(context: Context, attach: JSONObject) {
        super.onAttach(context, attach)
        // This runs after super so that the hook can add keys to the base fields, or replace them.
        logAttachExtra.onAttach(context, attach)
    }
}
