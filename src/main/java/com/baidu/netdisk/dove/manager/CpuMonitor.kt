/*
 * Reports whether CPU usage, as a whole percentage, is at or below a threshold. Each fresh reading
 * comes from a new CpuFrequencyMonitor load value, scaled by 100 and truncated. The reading and
 * its time are cached so that calls within 50 ms reuse it. Because lastCheckTime starts at 0, the
 * first call always takes a reading.
 */
package com.baidu.netdisk.dove.manager

import com.baidu.netdisk.dove.cpufreq.CpuFrequencyMonitor
import com.baidu.netdisk.dove.log.Logger

/**
 * 用于监控cpu使用率
 *
 */
class CpuMonitor {

    private var lastCheckTime = 0L
    private var lastCpuUsage = 0

    /**
     * 判断机器当前的cpu使用率有没有低于对应的阈值
     * @param threshold 阈值
     * @return 低于阈值则返回true，反之则返回false
     */
    fun isCpuUsageBelow(threshold: Int): Boolean {
        // Out-of-range thresholds are settled without a reading: 0 or less always fails, and 100
        // or more always passes.
        if (threshold <= 0) {
            return false
        } else if (threshold >= 100) {
            return true
        }

        // 距上次检测不超过50毫秒时直接使用上次的结果
        val now = System.currentTimeMillis()
        Logger().d("间隔时间 = ${now - lastCheckTime}")
        if (now - lastCheckTime <= 50) {
            return lastCpuUsage <= threshold
        }

        val cpuUsage = try {
            val monitor = CpuFrequencyMonitor()
            val snapshot = monitor.snapshot()

            (monitor.computeLoad(snapshot) * 100).toInt()
        } catch (e: Exception) {
            // A failed reading counts as 0%, so it passes any threshold from 1 to 99.
            0
        }

        lastCheckTime = now
        lastCpuUsage = cpuUsage
        Logger().d("cpu使用率 = $cpuUsage")
        return cpuUsage <= threshold
    }

}
