/*
 * Times one named part and the methods run inside it, keyed by method name; the end time stays 0
 * until set, so getDuration is only meaningful after setEndTime.
 */
package com.torsavio.monitor.startup

class PartEntry constructor(startPartName: String, private val startTime: Long) {

    private val partName = startPartName

    private var endTime: Long = 0

    private val methodEntries = mutableMapOf<String, MethodEntry>()

    fun addMethodEntry(partEntry: MethodEntry) {
        // A method recorded twice under one name keeps only the newer entry.
        methodEntries[partEntry.getMethodName()] = partEntry
    }

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

    fun getStartTime() = startTime

    fun getEndTime() = endTime

    fun getDuration() = endTime - startTime

    fun getPartName() = partName

    fun getMethodEntries() = methodEntries
}
