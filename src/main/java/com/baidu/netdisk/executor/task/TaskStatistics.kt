/*
 * Process-wide accumulator of task timings keyed by string; each call adds its spans and count to
 * that key's running totals.
 */
package com.baidu.netdisk.executor.task

import java.util.concurrent.ConcurrentHashMap

/**
 * 按 key 汇总任务的等待、执行、总耗时和次数
 */
object TaskStatistics {

    class Record {
        var createToExecute = 0L
        var executeToComplete = 0L
        var createToComplete = 0L
        var count = 0
    }

    private val records = ConcurrentHashMap<String, Record>()

    fun record(key: String, createToExecute: Long, executeToComplete: Long, createToComplete: Long, count: Int) {
        // getOrPut on a ConcurrentMap stores at most one Record per key, and the lock on that
        // record keeps the four sums consistent. For example, two calls with (5, 10, 15, 1) leave
        // 10, 20, 30 and 2.
        val record = records.getOrPut(key) { Record() }
        synchronized(record) {
            record.createToExecute += createToExecute
            record.executeToComplete += executeToComplete
            record.createToComplete += createToComplete
            record.count += count
        }
    }

}
