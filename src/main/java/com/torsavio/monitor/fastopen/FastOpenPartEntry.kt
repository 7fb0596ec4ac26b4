/*
 * Times one named part within a session; the end time stays 0 until setEndTime runs.
 */
package com.torsavio.monitor.fastopen

class FastOpenPartEntry constructor(startPartName: String, private val startTime: Long) {

    private val partName = startPartName

    private var endTime: Long = 0

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun getStartTime() = startTime

    fun getEndTime() = endTime

    /**
     * A start of 1000 and an end of 1250 give 250; before setEndTime the result is minus the start
     * time.
     */
    fun getDuration() = endTime - startTime

    fun getPartName() = partName
}
