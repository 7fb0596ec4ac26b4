/*
 * Makes log ids from the current millisecond and adds a counter suffix when several ids are made
 * in the same millisecond.
 */
package com.baidu.netdisk.xlog

import java.util.concurrent.atomic.AtomicInteger

object LogIdGenerator {

    val startTime = System.currentTimeMillis()
    private val counter = AtomicInteger(0)  // 计数器
    @Volatile private var lastMillis = 0L

    fun next(): String {
        val currentMillis = System.currentTimeMillis()
        // For example, three calls at millisecond 1000 give "1000", then "1000_0", then "1000_1".
        if (currentMillis != lastMillis) {
            counter.set(0)
            lastMillis = currentMillis
            return currentMillis.toString()
        }
        return "${currentMillis}_${counter.getAndIncrement()}"
    }
}
