/*
 * Statistics application service named statistic_service; creating it hands the application
 * context to the statistics logic.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ubc.StisticsLogic

class StatisticServiceImpl : IStatisticService {

    override fun serviceName() = "statistic_service"

    init {
        StisticsLogic.setContext(AppContextHolder.getApplicationContext())
    }
}
