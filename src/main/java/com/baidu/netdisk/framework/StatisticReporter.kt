package com.baidu.netdisk.framework

import com.torsavio.kotlin.extension.e

private var handler: ((StatisticData) -> Unit)? = null
fun report(statisticData: StatisticData) {
    // With no handler set, the event is dropped and only an error is logged; nothing is thrown.
    handler?.invoke(statisticData) ?: "call initFrameworkStatistic first!".e()
}
