/*
 * Runs cleanOverrunDirectory with the given path and limit as a task, logging any Throwable's
 * message instead of letting it escape.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.torsavio.kotlin.extension.e

class CleanOverrunDirTask(private val absolutePath: String, private val limit: Long) :
    PeriodicReportTask("clean_overrun_dir") {

    override fun performExecute() {
        try {
            cleanOverrunDirectory(absolutePath, limit)
        } catch (e: Throwable) {
            e(e.message)
        }
    }
}
