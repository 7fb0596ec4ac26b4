/*
 * Sets up native crash capture on a PeriodicReportTask that PerformanceManager.init starts. With a
 * hook, it registers a JniCrashHandler whose onAttach passes the attachment on to that hook.
 * Without one, it uses the native-only init of the crash log system.
 */
package com.baidu.netdisk.diagnostics.performance

import android.content.Context

import com.baidu.disasterrecovery.jnicrash.JniCrashHandler
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.searchbox.logsystem.basic.CrashLogSystem

import org.json.JSONObject

class LokiNativeCrashThread(
    private val nativeAttachExtra: ExceptionHandlerAttachExtra?,
    private val context: Context,
    name: String
) : PeriodicReportTask(name) {
    override fun performExecute() {
        nativeAttachExtra?.let { attachExtra ->
            val nativeCrashHandler = object : JniCrashHandler(context) {
                override fun onAttach(context: Context, attach: JSONObject) {
                    super.onAttach(context, attach)
                    // The handler's own fields are set first, so the hook sees them and can add to
                    // them or replace them.
                    attachExtra.onAttach(context, attach)
                }
            }
            CrashLogSystem.registerNativeCrashHandler(context, nativeCrashHandler, true)
        }?:let {
            CrashLogSystem.initNativeCrashOnly(context)
        }
    }

}
