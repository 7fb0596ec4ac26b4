/*
 * Implements IWaitingWriteQueueMonitorable with fixed thresholds. Each too-long queue is recorded
 * as a PROVIDER_WRITE_QUEUE_TOO_LONG2 statistics event holding the tag, the queued writers, the
 * running writer and the waiting time.
 */
package com.baidu.netdisk.component.base.provider

import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.db.DbWriter
import com.baidu.netdisk.db.IWaitingWriteQueueMonitorable
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.util.concurrent.ConcurrentLinkedQueue

@Tag("WaitingWriteQueueMonitor")
class WaitingWriteQueueMonitor (private val tag:String) : IWaitingWriteQueueMonitorable {
    override fun logQueueTooLong(
        writers: ConcurrentLinkedQueue<DbWriter>,
        runningWriter: DbWriter?,
        waitingTime: Long
    ) {
        // The waiting time is integer-divided by 60000, so 90000 is recorded as "1". The ?:
        // supplies an empty string whenever the running-writer chain yields null.
        CommonDBStatisticsProvider.getStatistics().recordEventValues(
            "PROVIDER_WRITE_QUEUE_TOO_LONG2",
         tag.d("tag"), writers.toString().d("writers"),
            runningWriter?.toString().d("runningWriter") ?: "",
            (waitingTime / 60000).toString().d("waitingTime")
        )
    }
    override fun getWarnQueueSize(): Int {
        return 3
    }

    override fun getCriticalQueueSize(): Int {
        return 5
    }
    /**
     * 60 * 60 * 1000 is 3,600,000 ms.
     */
    override fun getWaitTimeoutMs(): Long {
        return 60* 60 * 1000
    }
}
