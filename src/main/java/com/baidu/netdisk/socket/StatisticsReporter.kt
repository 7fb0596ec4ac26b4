/*
 * Passes socket statistics to one callback that the host installs, and keeps daily heartbeat
 * counters in AppConfig. initSocketStatistic must run before report, because until a callback is
 * stored every report goes to the error branch and the data is not delivered.
 * reportHeartSuccessTimes and reportHeartTotalTimes add one to a stored count on each call. Once
 * 24 hours have passed since their stored timestamp, they send that count and start over from
 * zero. The Throwable extensions put the exception's class and message into a "reason" field and
 * send it through report.
 */
@file:JvmName("StatisticsReporter")

package com.baidu.netdisk.socket

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.e
import org.json.JSONException
import org.json.JSONObject

// Socket统计的入口

private var reporter: ((SocketStatisticData) -> Unit)? = null

/**
 * 开发者需要在对应的入口处做初始化
 */
fun initSocketStatistic(account: (SocketStatisticData) -> Unit) {
    // A later call replaces the earlier callback, so only the last one registered receives data.
    reporter = account
}

/**
 *  上报Socket统计数据
 */
fun report(statisticData: SocketStatisticData){
    if (reporter != null) {
        reporter!!.invoke(statisticData)
    } else {
        "call initSocketStatistic first!".e()
    }
}

/**
 * 记录心跳成功次数，每24小时发送一次
 */
@Throws(JSONException::class)
fun reportHeartSuccessTimes() {
    val lastStatisticTime = AppConfig.getInstance().getLong("heart_heat_sucess_times_statistic_key", 0L)
    var lastTimes = AppConfig.getInstance().getInt("heart_heat_sucess_times_key", 0)
    // 86_400_000 ms is 24 hours. The timestamp defaults to 0, so the first call on a fresh install
    // always reports.
    if (TimeUtils.getTime() - lastStatisticTime >= 86_400_000) {
        val times = JSONObject()
        // The pre-increment counts this call too: a stored 4 is sent as 5, and the count is then
        // reset to 0.
        times.put("times", ++lastTimes)
        report(
            SocketStatisticData(
                "5833", "netdisk", "heartbeat", "yanfa",
                "heartbeatsuc", times
            )
        )
        AppConfig.getInstance().putLong("heart_heat_sucess_times_statistic_key", TimeUtils.getTime())
        AppConfig.getInstance().putInt("heart_heat_sucess_times_key", 0)
    } else {
        AppConfig.getInstance().putInt("heart_heat_sucess_times_key", ++lastTimes)
    }
}

/**
 *  记录心跳总次数
 */
@Throws(JSONException::class)
fun reportHeartTotalTimes() {
    val lastStatisticTime = AppConfig.getInstance().getLong("heart_heat_total_times_statistic_key", 0L)
    var lastTimes = AppConfig.getInstance().getInt("heart_heat_total_times_key", 0)
    // This uses its own timestamp and count keys, separate from the success counter, so the two
    // daily windows run independently.
    if (TimeUtils.getTime() - lastStatisticTime >= 86_400_000) {
        val times = JSONObject()
        times.put("times", ++lastTimes)
        report(
            SocketStatisticData(
                "5833", "netdisk", "heartbeat", "yanfa",
                "heartbeat", times
            )
        )
        AppConfig.getInstance().putLong("heart_heat_total_times_statistic_key", TimeUtils.getTime())
        AppConfig.getInstance().putInt("heart_heat_total_times_key", 0)
    } else {
        AppConfig.getInstance().putInt("heart_heat_total_times_key", ++lastTimes)
    }
}

/**
 * Socket异常数上报
 */
@Throws(JSONException::class)
fun Throwable.reportError(ubcId: String, value: String) {
    val reportTimes = JSONObject()
    // The reason reads like "class java.io.IOException_timeout"; a null message appears as the
    // text "null".
    reportTimes.put("reason", javaClass.toString() + "_" + message)
    report(SocketStatisticData(ubcId, "netdisk", "socket", "yanfa", value, reportTimes))
}

/**
 * Socket发送异常数上报
 */
fun Throwable.reportSendError(ubcId: String, value: String) {
    val reportTimes = JSONObject()
    reportTimes.put("reason", javaClass.toString() + "_" + message)
    // This extra field marks the report as a send failure; the receive variant adds socketreceive
    // instead.
    reportTimes.put("socketsend", "sendExp")
    report(SocketStatisticData(ubcId, "netdisk", "socket", "yanfa", value, reportTimes))
}

/**
 * Socket接收异常
 */
fun Throwable.reportReceiveError(ubcId: String, value: String) {
    val reportTimes = JSONObject()
    reportTimes.put("reason", javaClass.toString() + "_" + message)
    reportTimes.put("socketreceive", "receiveExp")
    report(SocketStatisticData(ubcId, "netdisk", "socket", "yanfa", value, reportTimes))
}
