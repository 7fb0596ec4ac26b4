/*
 * Scans ActivityManager's running process list for an entry with this process's pid and foreground
 * importance.
 */
package com.baidu.netdisk.kernel

import android.app.ActivityManager
import android.content.Context

/**
 * 应用是否在前台: 本进程的重要性为前台时为 true.
 */
object AppStateChecker {

    @JvmStatic
    fun isForeground(): Boolean {
        // The answer is false before the application instance is set, or when the service or the
        // process list is unavailable.
        val context = BaseApplication.getInstance() ?: return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = android.os.Process.myPid()
        return manager.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
