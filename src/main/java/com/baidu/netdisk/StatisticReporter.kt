/*
 * Builds a statistic with fixed event, source and page fields around a caller-given value and
 * extras, and hands it to dispatch.
 */
package com.baidu.netdisk

import com.torsavio.kotlin.extension.Tag
import org.json.JSONObject

@Tag("JobSchedulerIdStatistic")
object StatisticReporter {
    var statisticsEnabled = false
        private set
    var statisticsSent = false
        private set

    fun sendStatistic(value: String, extras: JSONObject) {
        val costData = StatisticCostData(
            eventId = "5147",
            from = "main",
            type = "total",
            page = "yanfa",
            value = value,
            source = "",
            extra = extras
        )
        // Dropped unless initFrameworkStatistic ran first.
        dispatch(costData)

    }

}
