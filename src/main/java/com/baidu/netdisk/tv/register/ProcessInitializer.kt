/*
 * Sets up Minos logging and the XLog bridge, only in the main process and only when the Mazu
 * config gate is enabled.
 */
@file:JvmName("ProcessInitializer")

package com.baidu.netdisk.tv.register

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.baidu.netdisk.minoslog.MinosLog
import com.torsavio.kotlin.extension.e

/**
 * 在主进程中初始化 Minos 日志及 XLog 桥接
 */
fun init(application: Application) {
    // 只在主进程中初始化
    if (!isMainProcess(application)) return

    // Minos is initialised before the bridge starts forwarding XLog entries to it.
    initMinosLog()
    initXLogBridge()
}

private fun initMinosLog() {
    if (!MazuConfigGate.isEnabled) return

    // preInit comes first, then console and file output are enabled, then init.
    MinosLog.preInit()
    MinosLog.setConsoleLogEnabled(true)
    MinosLog.setFileLogEnabled(true)
    MinosLog.init()
}

/**
 * 将 Minos 日志平台桥接到 XLog 框架
 * 实现 XLog 的 log() 和 upload() 方法，将日志转发到 Minos
 */
private fun initXLogBridge() {
    if (!MazuConfigGate.isEnabled) return

    // 添加 Minos 日志到 XLog 框架
    addMazuXLog()
}

/**
 * 判断是否是主进程
 */
private fun isMainProcess(context: Context): Boolean {
    try {
        val pid = android.os.Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // A null process list counts as not the main process.
        val runningAppProcesses = activityManager.runningAppProcesses ?: return false
        for (info in runningAppProcesses) {
            if (info.pid == pid) {
                // The main process is the one whose name equals the package name.
                return info.processName == context.packageName
            }
        }
        // A pid that is not found, or any exception below, also yields false, which leaves logging
        // off.
        return false
    } catch (e: Throwable) {
        e.e()
        return false
    }
}
