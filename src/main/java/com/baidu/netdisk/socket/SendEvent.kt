/*
 * Applies the daily counting scheme of ReceiveEvent to three send-side socket events. Each
 * SendType keeps a persistent total and last-send time in AppConfig, and SendOsNull and
 * SendOsFlush also keep four per-tag sub-counters. report(tag) increments these until a day has
 * passed, then sends them in a SocketStatisticData and resets them. All stored values come from a
 * snapshot taken when the instance is built.
 */
package com.baidu.netdisk.socket

import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import org.json.JSONObject

@Tag("SocketSendTracker")
class SendEvent(private val sendType: SendType) {

    /**
     * Example: SendOsFlush gives "sendosflush_statistics_times"; each type's key is unique.
     */
    private val statisticsTimesKey: String = when (sendType) {
        SendType.SendAddMsg -> SendType.SendAddMsg.name.lowercase() + "_statistics_times"
        SendType.SendOsNull -> SendType.SendOsNull.name.lowercase() + "_statistics_times"
        SendType.SendOsFlush -> SendType.SendOsFlush.name.lowercase() + "_statistics_times"
    }

    /**
     * Persisted time of the last send for this type; it starts the day-long window.
     */
    private val lastStatisticsTimeKey: String = when (sendType) {
        SendType.SendAddMsg -> SendType.SendAddMsg.name.lowercase() + "_last_statistics_time"
        SendType.SendOsNull -> SendType.SendOsNull.name.lowercase() + "_last_statistics_time"
        SendType.SendOsFlush -> SendType.SendOsFlush.name.lowercase() + "_last_statistics_time"
    }

    /**
     * A value that was never written reads as 0, so the first report sends.
     */
    private val lastStatisticsTime: Long =
        AppConfig.getInstance().getLong(lastStatisticsTimeKey, 0L)

    /**
     * Snapshot of the total as of construction; later writes by this instance do not refresh it.
     */
    private val statisticsTimes: Int = AppConfig.getInstance().getInt(statisticsTimesKey, 0)

    /**
     * Sent as the value field so the three send types stay distinguishable.
     */
    private val eventName: String = when (sendType) {
        SendType.SendAddMsg -> "sendaddmsg"
        SendType.SendOsNull -> "sendosnull"
        SendType.SendOsFlush -> "sendosflush"
    }

    /**
     * 统计上报
     * @param tag 用于统计二级事件  -1:无需上报
     */
    fun report(tag: Int) {
        // Exceptions raised while counting or sending end up in this Either and do not reach the
        // caller.
        val result: Either<Throwable, Unit> = try {
            val now = TimeUtils.getTime()
            // Compared against 86,400,000, a day counted in milliseconds.
            val reportTimeInterval = now - lastStatisticsTime
            // 距上次上报超过一天才上报累计次数
            if (reportTimeInterval >= 24 * 60 * 60 * 1000) {
                val statisticData = JSONObject()
                // Includes the current call; e.g. 9 stored calls send "times": 10.
                statisticData.put("times", statisticsTimes + 1)
                // Only a tag of 0 or above attaches the sub-counters.
                if (tag > -1) {
                    // 累计四个事件的上报次数
                    statisticData.apply {
                        // Plus one on each stored sub-counter; a missing one (-1) is sent as 0.
                        put(
                            "login",
                            d(
                                getCounter(buildCounterKey("_login")),
                                "statisticsByDay login key ${buildCounterKey("_login")} value : "
                            ) + 1
                        )
                        put(
                            "heart",
                            d(
                                getCounter(buildCounterKey("_heart")),
                                "statisticsByDay heart key ${buildCounterKey("_heart")} value : "
                            ) + 1
                        )
                        put(
                            "push",
                            d(
                                getCounter(buildCounterKey("_push")),
                                "statisticsByDay push key ${buildCounterKey("_push")} value : "
                            ) + 1
                        )
                        put(
                            "secret",
                            d(
                                getCounter(buildCounterKey("_secret")),
                                "statisticsByDay secret key ${buildCounterKey("_secret")} value : "
                            ) + 1
                        )
                    }
                }
                // The call goes to the overload taking SocketStatisticData, not back into
                // report(Int).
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
                // Takes a second clock read for the new window start, then clears the total and
                // the sub-counters.
                AppConfig.getInstance().putLong(lastStatisticsTimeKey, TimeUtils.getTime())
                AppConfig.getInstance().putInt(statisticsTimesKey, 0)
                resetCounters()
            } else {
                // Not due yet: only the total grows, e.g. from 3 to 4.
                AppConfig.getInstance().putInt(statisticsTimesKey, statisticsTimes + 1)
                if (tag != -1) {
                    // 统计tag
                    incrementCounter(indexToCounterSuffix(tag))
                }
            }
            success(Unit)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        // The result is discarded; report returns Unit either way.
        when (result) {
            is Either.Left -> Either.Left(d(result.value.message ?: "", "statisticsByDay error message : "))
            is Either.Right -> result
        }
    }

    /**
     * Skips the write only for SendAddMsg, whose buildCounterKey result is null.
     */
    private fun incrementCounter(tag: String?) {
        val key = tag.let { buildCounterKey(it) } ?: return
        val count = AppConfig.getInstance().getInt(key, 0)
        AppConfig.getInstance().putInt(d(key, "key is : "), d(count + 1, "value is : "))
    }

    /**
     * Example: SendOsNull with "_heart" gives "sendosnull_heart_statistics_times".
     */
    private fun buildCounterKey(tag: String?): String? {
        return when (sendType) {
            SendType.SendAddMsg -> null
            SendType.SendOsNull -> SendType.SendOsNull.name.lowercase() + tag + "_statistics_times"
            SendType.SendOsFlush -> SendType.SendOsFlush.name.lowercase() + tag + "_statistics_times"
        }
    }

    /**
     * Uses -1 as the default so that report's plus one turns a missing counter into 0.
     */
    private fun getCounter(key: String?) = AppConfig.getInstance().getInt(key, -1)

    /**
     * For SendAddMsg every key passed here is null.
     */
    private fun resetCounters() {
        AppConfig.getInstance().putInt(buildCounterKey("_login"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_heart"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_push"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_secret"), 0)
    }

    /**
     * Maps tag 0 to 3 onto the four sub-counters; any other index gives null.
     */
    private fun indexToCounterSuffix(index: Int): String? {
        return when (index) {
            0 -> "_login"
            1 -> "_heart"
            2 -> "_push"
            3 -> "_secret"
            else -> null
        }
    }
}
