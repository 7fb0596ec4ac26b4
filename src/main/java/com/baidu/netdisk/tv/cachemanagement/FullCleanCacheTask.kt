/*
 * Deletes the cache root and everything beneath it, then reports true whatever deleteRecursively
 * returns; the callback gets false only if an exception is thrown.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.torsavio.kotlin.extension.d

import java.io.File

class FullCleanCacheTask(private val file: File, private val result: ((Boolean) -> Unit)?) :
    PeriodicReportTask("full_clean_cache") {

    override fun performExecute() {
        try {
            file.deleteRecursively()
            d("Cache cleaned")
            result?.invoke(true)
        } catch (e: Exception) {
            result?.invoke(false)
        }
    }
}
