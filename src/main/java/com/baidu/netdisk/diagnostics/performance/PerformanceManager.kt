/*
 * Starts crash and ANR monitoring for the current process. init skips any process that the crash
 * log system excludes. Otherwise it registers either the hook-aware Java crash callback or the
 * default one, and then completes that setup. After that it starts native crash capture on its own
 * task, initializes SearchBox and starts the Ruka monitors. The ANR monitor starts only if a check
 * set earlier through setAnrMonitorCheck returns true, so the setter must be called before init.
 */
package com.baidu.netdisk.diagnostics.performance

import android.content.Context

import com.baidu.netdisk.config.AppNameIdentity
import com.baidu.pyramid.runtime.multiprocess.AppProcessManager
import com.baidu.searchbox.SearchBoxInitializer
import com.baidu.searchbox.logsystem.basic.CrashLogSystem
import com.baidu.searchbox.ruka.RukaManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("XPerformanceMgr")
object PerformanceManager {

    private var anrMonitorCheck: (() -> Boolean)? = null

    fun init(context: Context, logAttachExtra: ExceptionHandlerAttachExtra?, nativeAttachExtra: ExceptionHandlerAttachExtra?) {
        // An excluded process gets only skipInit, with no Ruka crash or ANR monitor.
        if (CrashLogSystem.shouldSkipProcess(AppProcessManager.getProcessName())) {
            CrashLogSystem.skipInit()
            return
        }

        if (logAttachExtra != null) {
            val logCallback = AttachExtraLogCallback(logAttachExtra, context, context)
            logCallback.setStartTime(System.currentTimeMillis())
            CrashLogSystem.registerCallback(context, logCallback)
        } else {
            CrashLogSystem.init(context)
        }
        CrashLogSystem.completeInit()
        LokiNativeCrashThread(nativeAttachExtra, context, "loki native").start()
        SearchBoxInitializer.init()

        if (isAnrMonitorEnabled()) {
            "NeedStartAnrMonitor".d()
            RukaManager.startAnrMonitor(context)
        }
        RukaManager.startCrashMonitor(context)
    }

    fun setAppName(appName: String) {
        AppNameIdentity.setAppName(appName)
    }

    private fun isAnrMonitorEnabled(): Boolean {
        // When no check is set the result is false, so the ANR monitor stays off.
        return anrMonitorCheck?.invoke() ?: false
    }

    fun setAnrMonitorCheck(anrMonitorCheck: (() -> Boolean)?) {
        this.anrMonitorCheck = anrMonitorCheck
    }
}
