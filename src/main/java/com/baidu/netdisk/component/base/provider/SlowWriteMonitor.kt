/*
 * Implements ISlowWriteMonitorable with fixed limits of 10 slow writes and a 1,800,000 ms
 * interval. Each reported slow write is recorded as a PROVIDER_SLOW_WRITE2 statistics event tagged
 * with the constructor tag.
 */
package com.baidu.netdisk.component.base.provider

import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.db.DbWriter
import com.baidu.netdisk.db.ISlowWriteMonitorable
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("SlowWriteMonitor")
class SlowWriteMonitor (private val tag:String) : ISlowWriteMonitorable {
    override fun logSlowWrite(writer: DbWriter) {
        // The cost is integer-divided by 60000, so 125000 is recorded as "2".
        CommonDBStatisticsProvider.getStatistics().recordEventValues(
            "PROVIDER_SLOW_WRITE2",
            tag.d("tag"), writer.toString().d("writer"), (writer.cost() / 60000).toString().d("writer.cost()")
        )
    }
    override fun getSlowCountThreshold(): Int {
        return 10
    }

    override fun getSlowWriteIntervalMs(): Long {
        return 30 * 60 * 1000 // 30分钟
    }
}
