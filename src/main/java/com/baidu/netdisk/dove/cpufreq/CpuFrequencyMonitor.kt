/*
 * At construction the core count is detected and each core's min and max are read once, then
 * cached and never read again. snapshot reads only the current frequency per core and pairs it
 * with the cached range, and computeLoad reduces such a list to one value in 0..1. Every sysfs
 * value is divided by 1000, and any failed read becomes 0 instead of an exception; computeLoad
 * then filters those entries out.
 */
package com.baidu.netdisk.dove.cpufreq

import android.os.Build
import java.io.File
import java.io.RandomAccessFile

/**
 * 从 /sys/devices/system/cpu 读取各核心频率，估算 CPU 负载
 */
class CpuFrequencyMonitor {

    /**
     * One entry per core index; only min and max are used, and current stays 0.
     */
    private val cpuFrequencies = ArrayList<CpuFrequency>()
    /**
     * Must be set before the init block, which receives it; property initializers and init blocks
     * run in declaration order.
     */
    private var coreCount: Int = detectCoreCount()

    init {
        initFrequencies(coreCount)
    }

    //快照
    fun snapshot(): List<CpuFrequency> = ArrayList<CpuFrequency>().apply {
        // Guards the indexing below. apply is inline, so this return leaves snapshot itself with
        // an empty list.
        if (cpuFrequencies.size != coreCount) {
            return emptyList()
        }

        // Reads sysfs once per core on every call; an unreadable core gets current 0.
        for (i in 0 until coreCount) {
            val currentFreq = readCurrentFrequency(i)
            add(CpuFrequency(currentFreq,
                    cpuFrequencies[i].minFrequency,
                    cpuFrequencies[i].maxFrequency))
        }
    }

    /**
     * Sums current, min and max over valid entries and returns (sumCur - sumMin) / (sumMax -
     * sumMin), clamped to 0..1. For example, (1000, 300, 2000) and (500, 300, 1500) give 900 /
     * 2900 ≈ 0.31. Null or empty input gives 0.
     */
    fun computeLoad(sample: List<CpuFrequency>?): Float {
        if (sample.isNullOrEmpty()) {
            return 0.0f
        }

        var total = CpuFrequency(0, 0, 0)
        // Drops cores with an unread range and any current outside min..max, including a current
        // of 0 left by a failed read.
        val vaildSample = sample.filter {
            it.minFrequency > 0 && it.maxFrequency > 0
                    && it.currentFrequency >= it.minFrequency && it.currentFrequency <= it.maxFrequency
        }
        vaildSample.forEach {
            total.minFrequency += it.minFrequency
            total.currentFrequency += it.currentFrequency
            total.maxFrequency += it.maxFrequency
        }

        // If every entry was dropped, or all sums of min and max are equal, this is 0 / 0, which
        // gives NaN; neither clamp changes NaN.
        return ((total.currentFrequency - total.minFrequency).toFloat() / (total.maxFrequency - total.minFrequency))
                .coerceAtMost(1f)
                .coerceAtLeast(0f)
    }

    @Suppress("DEPRECATION")
    private fun detectCoreCount(): Int {
        // From API 17 the runtime processor count is used; older releases count the cpuN
        // directories instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Runtime.getRuntime().availableProcessors()
        } else {
            countCpuDirs()
        }
    }

    private fun countCpuDirs(): Int {
        return try {
            // listFiles returns null when the directory can't be listed; that case and any
            // exception both count as one core.
            File("/sys/devices/system/cpu/")
                    .listFiles(CpuCoreFilter())?.size ?: 1
        } catch (ex: Exception) {
            1
        }
    }

    private fun readCurrentFrequency(coreIndex: Int): Long {
        val cpuCurFreqFilePath =
                "/sys/devices/system/cpu/cpu$coreIndex/cpufreq/scaling_cur_freq"
        var curFreq: Long
        return try {
            val file = RandomAccessFile(cpuCurFreqFilePath, "r")
            // Parses the first line as a Long; a missing file or non-numeric text goes to the
            // catch and gives 0.
            curFreq = file.readLine().toLong() / 1000
            file.close()
            curFreq
        } catch (ex: Exception) {
            0
        }
    }

    private fun initFrequencies(coreCount: Int) {
        // Clearing first keeps exactly coreCount entries, which the size check in snapshot relies
        // on.
        cpuFrequencies.clear()

        for (i in 0 until coreCount) {
            val pair = readFrequencyRange(i)
            cpuFrequencies.add(CpuFrequency(0, pair?.first ?: 0, pair?.second ?: 0))
        }
    }

    /**
     * Reads the min file, then the max file. If either read fails the whole pair is null, and
     * initFrequencies stores 0 for both values.
     */
    private fun readFrequencyRange(coreIndex: Int): Pair<Long, Long>? {
        val cpuMinFreqFilePath =
                "/sys/devices/system/cpu/cpu$coreIndex/cpufreq/cpuinfo_min_freq"
        val cpuMaxFreqFilePath =
                "/sys/devices/system/cpu/cpu$coreIndex/cpufreq/cpuinfo_max_freq"
        var minFreq: Long
        var maxFreq: Long

        return try {
            RandomAccessFile(cpuMinFreqFilePath, "r").apply {
                minFreq = this.readLine().toLong() / 1000
                this.close()
            }

            RandomAccessFile(cpuMaxFreqFilePath, "r").apply {
                maxFreq = this.readLine().toLong() / 1000
                this.close()
            }
            Pair(minFreq, maxFreq)
        } catch (e: Exception) {
            null
        }
    }
}
