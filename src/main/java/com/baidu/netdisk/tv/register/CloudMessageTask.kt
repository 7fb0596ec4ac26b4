/*
 * Periodic report task named GetCloudMessage; each execution asks the statistics logic to fetch
 * cloud messages.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.ubc.StisticsLogic

class CloudMessageTask : PeriodicReportTask("GetCloudMessage") {

    override fun performExecute() {
        StisticsLogic.getCloudMessage()
    }
}
