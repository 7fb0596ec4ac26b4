/*
 * Passes each dispatched statistic to the single handler set by initFrameworkStatistic.
 */
package com.baidu.netdisk

import com.torsavio.kotlin.extension.e

private var statisticHandler: ((StatisticCostData) -> Unit)? = null

fun initFrameworkStatistic(handler: (StatisticCostData) -> Unit) {
    statisticHandler = handler
}

fun dispatch(statisticData: StatisticCostData) {
    val handler = statisticHandler
    // Before initialization the statistic is dropped and an error logged.
    if (handler == null || handler(statisticData) == null) {
        "call initFrameworkStatistic first!".e()
    }

}
