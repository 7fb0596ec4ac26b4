/*
 * Counts the two connection events, sent with the value "connect" for Establish and "success" for
 * Established, using the same daily total and reset as the receive and send trackers but without
 * sub-counters or exception handling.
 */
package com.baidu.netdisk.socket

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils
import org.json.JSONObject

class SocketConnectTracker(type: Type) {

    private val statisticsTimesKey: String = when (type) {
        Type.Establish -> Type.Establish.name.lowercase() + "_statistics_times"
        Type.Established -> Type.Established.name.lowercase() + "_statistics_times"
    }

    private val lastStatisticsTimeKey: String = when (type) {
        Type.Establish -> Type.Establish.name.lowercase() + "_last_statistics_time"
        Type.Established -> Type.Established.name.lowercase() + "_last_statistics_time"
    }

    private val lastStatisticsTime: Long =
        AppConfig.getInstance().getLong(lastStatisticsTimeKey, 0L)

    private val statisticsTimes: Int = AppConfig.getInstance().getInt(statisticsTimesKey, 0)

    private val eventName: String = when (type) {
        Type.Establish -> "connect"
        Type.Established -> "success"
    }

    /**
     * 统计上报
     */
    fun report() {
        // Nothing is caught here, so a failure in storage or sending reaches the caller.
        val now = TimeUtils.getTime()
        val reportTimeInterval = now - lastStatisticsTime
        // 距上次上报超过一天才上报累计次数
        if (reportTimeInterval >= 24 * 60 * 60 * 1000) {
            val statisticData = JSONObject().apply {
                // A snapshot of 0 sends "times": 1, counting this call.
                put("times", statisticsTimes + 1)
            }
            report(
                SocketStatisticData(
                    eventId = "5833",
                    from = "netdisk",
                    type = "socket",
                    page = "yanfa",
                    value = eventName,
                    extra = statisticData
                )
            )
            // Starts the next day-long window from a fresh clock read and clears the stored total.
            AppConfig.getInstance().putLong(lastStatisticsTimeKey, TimeUtils.getTime())
            AppConfig.getInstance().putInt(statisticsTimesKey, 0)
        } else {
            // Before a day has passed only the total is stored, e.g. 5 becomes 6.
            AppConfig.getInstance().putInt(statisticsTimesKey, statisticsTimes + 1)
        }
    }

}
