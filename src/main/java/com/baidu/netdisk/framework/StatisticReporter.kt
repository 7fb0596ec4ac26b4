package com.baidu.netdisk.framework

import com.torsavio.kotlin.extension.e

private var handler: ((StatisticData) -> Unit)? = null
fun initFrameworkStatistic(statistic: (StatisticData) -> Unit) {
    handler = statistic
}

fun report(statisticData: StatisticData) {
    // Until initFrameworkStatistic has run, the event is dropped and only an error is logged; nothing is
    // thrown.
    handler?.invoke(statisticData) ?: "call initFrameworkStatistic first!".e()
}
