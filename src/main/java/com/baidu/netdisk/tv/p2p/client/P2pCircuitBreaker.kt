/*
 * Tracks whether the last P2P library load finished and decides whether to stop trying after
 * repeated failures. recordStartTime stores a start timestamp in ConfigStore and clears the end
 * timestamp to -1. recordEndTime fills in the end timestamp. On a later check, isCircuitBroken
 * treats a stored start with no end as a failed load and increments a stored counter of
 * consecutive failures. It reports broken once that counter reaches 2.
 */
package com.baidu.netdisk.tv.p2p.client

import android.os.Build
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.statistics.TechnicalInfoReporter
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.w

@Tag("P2pCircuitBreaker")
class P2pCircuitBreaker {

    fun isCircuitBroken(): Boolean {
        val loadStartTime = getLoadStartTime()
        val loadEndTime = getLoadEndTime()

        // A negative start means no load was ever recorded, and a non-negative end means the last
        // load reached recordEndTime; either one counts as success and clears the counter.
        if (loadStartTime < 0 || loadEndTime >= 0) {
            "Last load success [$loadStartTime, $loadEndTime], cost: ${loadEndTime - loadStartTime} ms, reset failed counter".d()
            reset()
            return false
        }

        // Every call that reaches this point counts one more failure, so two calls after the same
        // failed load also count twice.
        incrementFailCount()

        val continuousFailCount: Int = getContinuousFailCount()
        // For example, start=1000 and end=-1 moves the count from 0 to 1, which is not broken; the
        // next such check makes it 2, which is broken.
        val isBreak = continuousFailCount >= 2

        "Last load failed [$loadStartTime, $loadEndTime], continuous failed count: $continuousFailCount, break: $isBreak".w()

        // The check is == rather than >=, so the report is sent once per failure streak, when the
        // breaker first trips; counts of 3 and above send nothing.
        if (continuousFailCount == 2) {
            TechnicalInfoReporter.reportTechnicalInfo("P2p broke ($continuousFailCount), ${Build.MODEL}, ${Build.VERSION.SDK}")
        }

        return isBreak
    }

    fun recordStartTime() {
        val time = System.currentTimeMillis()

        "Record start time: $time".d()

        ConfigStore.getInstance().putLong(KEY_START_TIME, time)
        // -1 marks the load as in progress, so if recordEndTime is never reached, the next
        // isCircuitBroken counts it as a failure.
        ConfigStore.getInstance().putLong(KEY_END_TIME, -1)
    }

    fun recordEndTime() {
        val time = System.currentTimeMillis()
        "Record end time: $time".d()
        ConfigStore.getInstance().putLong(KEY_END_TIME, time)
    }

    fun reset() {
        "Reset fail counter".d()

        ConfigStore.getInstance().putInt(KEY_BREAK_COUNT, 0)
    }

    private fun getLoadStartTime(): Long {
        return ConfigStore.getInstance().getLong(KEY_START_TIME, -1)
    }

    private fun getLoadEndTime(): Long {
        return ConfigStore.getInstance().getLong(KEY_END_TIME, -1)
    }

    private fun getContinuousFailCount(): Int {
        return ConfigStore.getInstance().getInt(KEY_BREAK_COUNT, 0)
    }

    private fun incrementFailCount() {
        val old: Int = getContinuousFailCount()

        ConfigStore.getInstance().putInt(KEY_BREAK_COUNT, old + 1)
    }

    companion object {
        private const val KEY_BREAK_COUNT: String = "p2p_continuous_break_count"

        private const val KEY_START_TIME: String = "p2p_load_start_time"

        private const val KEY_END_TIME: String = "p2p_load_end_time"
    }
}
