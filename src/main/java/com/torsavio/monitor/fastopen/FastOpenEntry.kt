/*
 * Records one timing session: a start time fixed at construction, an end time left at 0 until set,
 * and the session's parts keyed by name.
 */
package com.torsavio.monitor.fastopen

class FastOpenEntry constructor(private val startTime: Long) {

    private var endTime: Long = 0

    private val partEntries = mutableMapOf<String, FastOpenPartEntry>()

    fun addPartEntry(partEntry: FastOpenPartEntry) {
        // A second part with the same name replaces the first one.
        partEntries[partEntry.getPartName()] = partEntry
    }

    fun getStartTime() = startTime

    fun getEndTime() = endTime

    fun getPartEntries() = partEntries

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }
}
