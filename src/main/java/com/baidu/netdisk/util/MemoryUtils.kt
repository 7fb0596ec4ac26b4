@file:JvmName("MemoryUtils")

package com.baidu.netdisk.util

import android.app.ActivityManager
import android.content.Context
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("memoryInfo")
fun isLowMemoryDevice(context: Context): Boolean {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
    val outInfo = ActivityManager.MemoryInfo()
    activityManager.getMemoryInfo(outInfo)
    d(
        "totalMem:${outInfo.totalMem / (1024 * 1024)}" +
                ",availMem:${outInfo.availMem / (1024 * 1024)}", "memory info"
    )
    val total = 1_024L
    // Compares megabytes against 1024 MB (1 GB): a device with at most 1 GB of total memory counts
    // as low; for example 2048 MB gives false.
    val isLow = (outInfo.totalMem / (1024 * 1024)) <= total
    return d(isLow, "isLowMemoryDevices")
}
