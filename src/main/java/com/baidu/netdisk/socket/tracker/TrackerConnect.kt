/*
 * Counts socket connection attempts, successes, single-link failures and multi-link failures in
 * four persistent AppConfig long counters. The update methods each add one to their counter when
 * the event happens. reportConnectStatistics runs at most once per 24-hour window: it reads all
 * four counters, sends them in one "connect" report, then stores the current time and zeroes the
 * counters. The window is measured from lastStatisticsTime.
 */
package com.baidu.netdisk.socket.tracker

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.socket.SocketStatisticData
import com.baidu.netdisk.socket.report
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.expect
import org.json.JSONException
import org.json.JSONObject

/**
 * 记录连接相关的统计信息
 */
@Tag("TrackerConnect")
internal class TrackerConnect {

    /**
     * This is read once, when the tracker is constructed. It defaults to 0 when nothing is stored.
     */
    private val lastStatisticsTime =
            AppConfig.getInstance().getLong("connect_statistics_last_time", 0)

    /**
     * 每24小时上报一个连接统计信息
     */
    @Throws(JSONException::class)
    fun reportConnectStatistics() {
        val curTime = TimeUtils.getTime()
        expect {
            // With a stored time of 0, curTime minus 0 is far above 86,400,000, so the first check
            // reports immediately.
            if (curTime - lastStatisticsTime >= 86400000) { // 24小时上报
                val preference = AppConfig.getInstance()
                val connectStatistics = JSONObject().apply {
                    // The JSON keys are the report fields; each value defaults to 0 when the
                    // counter was never updated.
                    put("con_count", preference.getLong("socket_connect_count_key", 0))
                    put("con_succ_count", preference.getLong("socket_connect_success_count_key", 0))
                    put("con_sgl_fail_cnt", preference.getLong("socket_connect_single_fail_count_key", 0))
                    put("con_mul_fail_cnt", preference.getLong("socket_connect_multi_fail_count_key", 0))
                }
                report(
                        SocketStatisticData("5833",
                                "netdisk",
                                "socket",
                                "yanfa",
                                "connect", connectStatistics
                        )
                )
                // The time is saved and the counters are zeroed only after report, so the next
                // window starts counting from 0.
                preference.putLong("connect_statistics_last_time", curTime)
                preference.putLong("socket_connect_count_key", 0)
                preference.putLong("socket_connect_success_count_key", 0)
                preference.putLong("socket_connect_single_fail_count_key", 0)
                preference.putLong("socket_connect_multi_fail_count_key", 0)
                "socket connect statistics report".d()
            }
        }
    }

    /**
     * 更新连接总次数
     */
    fun updateConnectCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_connect_count_key", 0)
        "updateConnectCount lastCount:$lastCount".d()
        // This is a read-then-write step. The missing key reads as 0, so the first call stores 1.
        preference.putLong("socket_connect_count_key", lastCount + 1)
    }

    /**
     * 更新成功连接次数
     */
    fun updateConnectSuccessCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_connect_success_count_key", 0)
        "updateConnectSuccessCount lastCount:$lastCount".d()
        // Counts successful connections the same way; the first call stores 1.
        preference.putLong("socket_connect_success_count_key", lastCount + 1)
    }

    /**
     * 更新单链路连接失败次数
     */
    fun updateConnectSingleFailCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_connect_single_fail_count_key", 0)
        "updateConnectSingleFailCount lastCount:$lastCount".d()
        // Counts single-link failures; reported as con_sgl_fail_cnt.
        preference.putLong("socket_connect_single_fail_count_key", lastCount + 1)
    }

    /**
     * 更新多链路连接失败次数
     */
    fun updateConnectMultiFailCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_connect_multi_fail_count_key", 0)
        "updateConnectMultiFailCount lastCount:$lastCount".d()
        // Counts multi-link failures; reported as con_mul_fail_cnt.
        preference.putLong("socket_connect_multi_fail_count_key", lastCount + 1)
    }
}
