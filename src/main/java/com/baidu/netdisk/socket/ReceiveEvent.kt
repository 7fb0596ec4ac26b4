/*
 * Counts one kind of receive-side socket event and, once a day has passed since the last send,
 * sends the accumulated count as a statistic. Each ReceiveType owns its own persistent AppConfig
 * keys: a running total, the time of the last send and, for ReDataDispatch, ReDataParseErr and
 * ReHandleData, four per-tag sub-counters. report(tag) either bumps these stored values or packs
 * them into a SocketStatisticData, hands it on and zeroes them. Stored values are read once at
 * construction, so each call decides from the snapshot taken by the instance it runs on.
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

@Tag("SocketReceiveTracker")
class ReceiveEvent(
    private val receiveType: ReceiveType
) {

    /**
     * Key of the persisted running total, built from the lowercase type name, e.g. ReMsg gives
     * "remsg_statistics_times", so each type has its own key.
     */
    private val statisticsTimesKey: String = when (receiveType) {
        ReceiveType.ReMsg -> ReceiveType.ReMsg.name.lowercase() + "_statistics_times"
        ReceiveType.ReIsNull -> ReceiveType.ReIsNull.name.lowercase() + "_statistics_times"
        ReceiveType.ReDataZero -> ReceiveType.ReDataZero.name.lowercase() + "_statistics_times"
        ReceiveType.ReDataUnderZero -> ReceiveType.ReDataUnderZero.name.lowercase() + "_statistics_times"
        ReceiveType.ReDataDispatch -> ReceiveType.ReDataDispatch.name.lowercase() + "_statistics_times"
        ReceiveType.ReDataParseErr -> ReceiveType.ReDataParseErr.name.lowercase() + "_statistics_times"
        ReceiveType.ReHandleData -> ReceiveType.ReHandleData.name.lowercase() + "_statistics_times"
    }

    /**
     * Key of the persisted time of the last send, e.g. ReDataZero gives
     * "redatazero_last_statistics_time".
     */
    private val lastStatisticsTimeKey: String = when (receiveType) {
        ReceiveType.ReMsg -> ReceiveType.ReMsg.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReIsNull -> ReceiveType.ReIsNull.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReDataZero -> ReceiveType.ReDataZero.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReDataUnderZero -> ReceiveType.ReDataUnderZero.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReDataDispatch -> ReceiveType.ReDataDispatch.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReDataParseErr -> ReceiveType.ReDataParseErr.name.lowercase() + "_last_statistics_time"
        ReceiveType.ReHandleData -> ReceiveType.ReHandleData.name.lowercase() + "_last_statistics_time"
    }

    /**
     * A missing value reads as 0, so the interval on first use is the whole current clock value
     * and the first call sends at once.
     */
    private val lastStatisticsTime: Long =
        AppConfig.getInstance().getLong(lastStatisticsTimeKey, 0L)

    /**
     * Snapshot of the running total; report adds one for the current call instead of reading the
     * value again.
     */
    private val statisticsTimes: Int = AppConfig.getInstance().getInt(statisticsTimesKey, 0)

    /**
     * Distinct for each type and sent as the value field of the statistic.
     */
    private val eventName: String = when (receiveType) {
        ReceiveType.ReMsg -> "remsg"
        ReceiveType.ReIsNull -> "reisnull"
        ReceiveType.ReDataZero -> "redatazero"
        ReceiveType.ReDataUnderZero -> "redataunderzero"
        ReceiveType.ReDataDispatch -> "redatadispatch"
        ReceiveType.ReDataParseErr -> "redataparseerr"
        ReceiveType.ReHandleData -> "rehandledata"
    }

    /**
     * 统计上报
     * @param tag 用于统计二级事件  -1:无需上报
     */
    fun report(tag: Int) {
        // Every outcome is folded into an Either, so an exception from storage or sending stops
        // here instead of reaching the caller.
        val result: Either<Throwable, Unit> = try {
            val now = TimeUtils.getTime()
            // The threshold 24*60*60*1000 is 86,400,000, a day counted in milliseconds.
            val reportTimeInterval = now - lastStatisticsTime
            // 距上次上报超过一天才上报累计次数
            if (reportTimeInterval >= 24 * 60 * 60 * 1000) {
                val statisticData = JSONObject()
                // The plus one counts the current call, which this path never writes to storage;
                // e.g. a snapshot of 41 sends "times": 42.
                statisticData.put("times", statisticsTimes + 1)
                // Tag -1, or any lower value, sends the total alone without the four sub-counter
                // fields.
                if (tag > -1) {
                    // 累计四个事件的上报次数
                    statisticData.apply {
                        // Each of the four fields is its stored sub-counter plus one, whatever
                        // index tag holds; with getCounter's default of -1 a counter that was
                        // never written sends 0, and a stored login count of 4 sends "login": 5.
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
                // Resolves to the report overload that takes a SocketStatisticData, not to this
                // method, because the argument is not an Int.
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
                // The new window starts from a fresh clock read taken after the send, not from
                // now; the total and sub-counters then return to 0 so the next day starts empty.
                AppConfig.getInstance().putLong(lastStatisticsTimeKey, TimeUtils.getTime())
                AppConfig.getInstance().putInt(statisticsTimesKey, 0)
                resetCounters()
            } else {
                // Inside the window only the count is stored; e.g. a snapshot of 7 writes 8.
                AppConfig.getInstance().putInt(statisticsTimesKey, statisticsTimes + 1)
                // Indices 0 to 3 select a sub-counter through indexToCounterSuffix; other values
                // give a null suffix.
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
        // The value of this when is not returned; report returns Unit either way, and the Left
        // branch only wraps the message, or "" when it is null, in a new Left.
        when (result) {
            is Either.Left -> Either.Left(d(result.value.message ?: "", "statisticsByDay error message : "))
            is Either.Right -> result
        }
    }

    /**
     * Returns without writing only when buildCounterKey gives null, which happens for ReMsg,
     * ReIsNull, ReDataZero and ReDataUnderZero; otherwise it reads the counter with default 0 and
     * stores it plus one.
     */
    private fun incrementCounter(tag: String?) {
        val key = tag.let { buildCounterKey(it) } ?: return
        val count = AppConfig.getInstance().getInt(key, 0)
        AppConfig.getInstance().putInt(d(key, "key is : "), d(count + 1, "value is : "))
    }

    /**
     * Example: ReDataParseErr with "_push" gives "redataparseerr_push_statistics_times", which
     * stays apart from the type's own total key.
     */
    private fun buildCounterKey(tag: String?): String? {
        return when (receiveType) {
            ReceiveType.ReMsg -> null
            ReceiveType.ReIsNull -> null
            ReceiveType.ReDataZero -> null
            ReceiveType.ReDataUnderZero -> null
            ReceiveType.ReDataDispatch -> ReceiveType.ReDataDispatch.name.lowercase() + tag + "_statistics_times"
            ReceiveType.ReDataParseErr -> ReceiveType.ReDataParseErr.name.lowercase() + tag + "_statistics_times"
            ReceiveType.ReHandleData -> ReceiveType.ReHandleData.name.lowercase() + tag + "_statistics_times"
        }
    }

    /**
     * The default of -1 pairs with the plus one in report so that an absent counter sends 0;
     * incrementCounter reads with default 0 instead.
     */
    private fun getCounter(key: String?) = AppConfig.getInstance().getInt(key, -1)

    /**
     * Writes 0 under all four suffix keys; for the four types without sub-counters the key passed
     * is null.
     */
    private fun resetCounters() {
        AppConfig.getInstance().putInt(buildCounterKey("_login"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_heart"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_push"), 0)
        AppConfig.getInstance().putInt(buildCounterKey("_secret"), 0)
    }

    /**
     * This order fixes what report's tag means: 0 login, 1 heart, 2 push, 3 secret.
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
