/*
 * Root of one startup measurement: a start time fixed at construction, an end time left at 0 until
 * set, and the parts keyed by name.
 */
package com.torsavio.monitor.startup

class BootStartupEntry constructor(private val startTime: Long) {

    private var endTime: Long = 0

    private val list = mutableListOf<PartEntry>()

    private val partEntries = mutableMapOf<String, PartEntry>()

    fun addPartEntry(partEntry: PartEntry) {
        partEntries[partEntry.getPartName()] = partEntry
    }

    fun getStartTime() = startTime

    fun getEndTime() = endTime

    /**
     * A start of 1000 and an end of 4200 give 3200; before setEndTime the result is minus the
     * start time.
     */
    fun getDuration() = endTime - startTime

    fun getPartEntries() = partEntries

    fun setEndTime(endTime: Long) {
        this.endTime = endTime
    }

}
