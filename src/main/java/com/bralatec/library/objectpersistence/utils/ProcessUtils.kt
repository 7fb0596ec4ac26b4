/*
 * Finds the current process name, first through Application.getProcessName on API 28 and up, then
 * by matching this pid among ActivityManager's running processes, and caches the result in a
 * volatile top-level field. isMainProcess compares that name with the package name.
 */
package com.bralatec.library.objectpersistence.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

@Volatile
private var cachedProcessName: String? = null

/**
 * 获取当前进程名，取不到时返回 "unknown"
 */
fun Context.getCurrentProcessName(): String {
    cachedProcessName?.takeIf { it.isNotEmpty() }?.let { return it }

    var processName: String? = null

    // API 28+ 使用官方方法
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        processName = Application.getProcessName()
    }
    if (!processName.isNullOrEmpty()) {
        cachedProcessName = processName
        return processName
    }

    // 兜底方案：通过 ActivityManager 获取
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    activityManager?.runningAppProcesses?.find {
        it.pid == android.os.Process.myPid()
    }?.processName?.let {
        cachedProcessName = it
        return it
    }

    // This fallback is not cached, so a later call tries both lookups again, and isMainProcess
    // returns false.
    return "unknown"
}

fun Context.isMainProcess(): Boolean {
    val mainProcessName = packageName
    return getCurrentProcessName() == mainProcessName
}
