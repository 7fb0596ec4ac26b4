/*
 * Supplies the times used by diff statistics and formats durations for display. The launch time is
 * captured once, when the object is first initialised, and is then returned unchanged.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants

/**
 * 差量相关的时间：本次启动时间、首次启动时间、上次差量时间，及耗时的显示格式
 */
object DiffTimes {

    // 本进程加载差量模块的时间，视为本次启动时间
    private val launchTime = System.currentTimeMillis()

    @JvmStatic
    fun getLaunchTime(): Long = launchTime

    @JvmStatic
    fun getFirstLaunchTime(): Long = ArchitectureConstants.firstLaunchTime

    /**
     * The time DiffFrequencyController recorded for the last diff, 0 before the first.
     */
    @JvmStatic
    fun getLastDiffTime(): Long = AppConfig.getInstance().getLong("last_diff_time", 0L)

    @JvmStatic
    fun formatCost(costMillis: Long): String = "${costMillis}ms"

    /**
     * e.g. 61500 gives "1m1.5s".
     */
    @JvmStatic
    fun formatDuration(durationMillis: Long): String {
        val minutes = durationMillis / 60000
        // The remainder below one minute is shown as fractional seconds. So 5000 gives "5.0s" and
        // 60000 gives "1m0.0s".
        val seconds = (durationMillis % 60000) / 1000.0
        return if (minutes > 0) "${minutes}m${seconds}s" else "${seconds}s"
    }
}
