/*
 * Counts heartbeat tasks created, executed and received in three persistent AppConfig long
 * counters. The update methods each add one to their counter when the event happens.
 * reportHeartStatistics runs at most once per 24 hours: it sends the three counters in one
 * "heartbeat" report, then stores the current time and zeroes them.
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
 * 记录心跳相关的统计信息
 */
@Tag("TrackerHeart")
internal class TrackerHeart {

    /**
     * Read from the preference on each check, so a report saved by this tracker is seen next time.
     */
    private val lastStatisticsTime
        get() = AppConfig.getInstance().getLong("heart_statistics_last_time", 0)

    /**
     * 每24小时上报一个心跳统计信息
     */
    @Throws(JSONException::class)
    fun reportHeartStatistics() {
        val curTime = TimeUtils.getTime()
        expect {
            // 86400000 ms is 24 hours. The stored time defaults to 0, so the first check on a
            // fresh install reports at once.
            if (curTime - lastStatisticsTime >= 86400000) { // 24小时上报
                val preference = AppConfig.getInstance()
                val heartStatistics = JSONObject().apply {
                    // The create, flush and receive counters map to heart_c_count, heart_f_count
                    // and heart_re_cnt.
                    put("heart_c_count", preference.getLong("socket_heart_create_count_key", 0))
                    put("heart_f_count", preference.getLong("socket_heart_flush_count_key", 0))
                    put("heart_re_cnt", preference.getLong("socket_heart_receiver_count_key", 0))
                }
                report(
                        SocketStatisticData("5833",
                                "netdisk",
                                "socket",
                                "yanfa",
                                "heartbeat", heartStatistics
                        )
                )
                // Saving curTime before zeroing the counters starts a new 24-hour window with
                // empty counts.
                preference.putLong("heart_statistics_last_time", curTime)
                preference.putLong("socket_heart_create_count_key", 0)
                preference.putLong("socket_heart_flush_count_key", 0)
                preference.putLong("socket_heart_receiver_count_key", 0)
                "socket heart statistics report".d()
            }
        }
    }


    /**
     * 更新心跳任务创建次数
     */
    fun updateHeartCreateCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_heart_create_count_key", 0)
        "updateHeartCreateCount lastCount:$lastCount".d()
        // The missing key reads as 0, so the first call stores 1.
        preference.putLong("socket_heart_create_count_key", lastCount + 1)
    }

    /**
     * 更新心跳任务执行次数
     */
    fun updateHeartFlushCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_heart_flush_count_key", 0)
        "updateHeartFlushCount lastCount:$lastCount".d()
        // Counts each time a heartbeat task runs; reported as heart_f_count.
        preference.putLong("socket_heart_flush_count_key", lastCount + 1)
    }

    /**
     * 更新心跳任务接收次数
     */
    fun updateHeartReceiverCount() {
        val preference = AppConfig.getInstance()
        val lastCount = preference.getLong("socket_heart_receiver_count_key", 0)
        "updateHeartReceiverCount lastCount:$lastCount".d()
        // Counts heartbeat receipts; reported as heart_re_cnt.
        preference.putLong("socket_heart_receiver_count_key", lastCount + 1)
    }
}
