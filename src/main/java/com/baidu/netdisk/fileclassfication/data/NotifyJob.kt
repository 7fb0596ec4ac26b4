/*
 * Wakes all threads waiting on LoadGate.lock, holding the lock as notifyAll requires.
 */
package com.baidu.netdisk.fileclassfication.data

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.torsavio.kotlin.extension.d

class NotifyJob: PeriodicReportTask("notifyJob") {

    override fun performExecute() {
        synchronized(LoadGate.lock) {
            d("notify")
            LoadGate.lock.notifyAll()
        }
    }
}
