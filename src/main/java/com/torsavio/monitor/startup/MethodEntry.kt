/*
 * Times one method by name; getDuration is end minus start, and the end stays 0 until setEndTime
 * runs.
 */
package com.torsavio.monitor.startup

class MethodEntry(private val methodName: String, private val startTime: Long) {

    private var endTime: Long = 0

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun getDuration() = endTime - startTime

    fun getMethodName() = methodName
}
