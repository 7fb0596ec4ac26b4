/*
 * Sums length() over the directory and everything walked beneath it, then reports the total once;
 * any exception reports 0 instead.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.torsavio.kotlin.extension.d

import java.io.File

class CalculateCacheTask(private val file: File, private val result: (Long) -> Unit) :
    PeriodicReportTask("calculate_cache") {
    override fun performExecute() {
        try {
            val totalSize = file.walk().map { it.length() }.sum()
            result(totalSize)
            d("Total size: ${formatSize(totalSize)}")
        } catch (e: Exception) {
            result(0L)
        }
    }
}
