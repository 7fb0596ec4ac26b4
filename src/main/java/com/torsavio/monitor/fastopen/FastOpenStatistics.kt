/*
 * Times a session and its named parts per tag, keeping the live FastOpenEntry in the shared
 * StatisticsCache under a key built from the tag. start must run first; startPart, endPart and end
 * look the entry up again on each call and do nothing when none is cached. end stamps the finish,
 * hands the entry to the callback and then drops it from the cache, so the next session needs a
 * fresh start.
 */
package com.torsavio.monitor.fastopen

import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("FastOpenStatistics")
class FastOpenStatistics(private var tagName: String) {
    private val key = "_key_fastopen_entry"

    fun start() {
        val currentTime = System.currentTimeMillis()
        val fastOpenEntry = FastOpenEntry(currentTime)
        // Overwrites any entry left under this tag, so calling start again restarts the session.
        StatisticsCache.getInstance().put(buildKey(), fastOpenEntry)
        d("start() fastOpenEntry is $fastOpenEntry")
    }

    fun startPart(partName: String) {
        val fastOpenEntry = currentEntry()
        d("startPart() name =${tagName}, partName = ${partName}," + "fastOpenEntry is $fastOpenEntry")
        fastOpenEntry?.apply {
            // The return inside the inline apply leaves startPart itself, so a repeated part keeps
            // its first start time.
            if (getPartEntries()[partName] != null) {
                d("startPart() name =${tagName}, ${partName} 重复上报，return")
                return
            }
            val fastOpenPartEntry = FastOpenPartEntry(partName, System.currentTimeMillis())
            addPartEntry(fastOpenPartEntry)
            d("startPart()  fastOpenEntry.addPartEntry fastOpenPartEntry is ${fastOpenPartEntry.hashCode()}")
        }
    }

    fun endPart(partName: String) {
        val fastOpenEntry = currentEntry()
        d("endPart() name =${tagName}, partName = ${partName}," + "fastOpenEntry is $fastOpenEntry")
        fastOpenEntry?.apply {
            val fastOpenPartEntry = getPartEntries()[partName]
            // A part counts as ended once its end time is above 0, so later calls keep the first
            // end time; a part that was never started is not created here.
            if (fastOpenPartEntry != null && fastOpenPartEntry.getEndTime() > 0L) {
                d("endPart() name =${tagName}, ${partName} 重复上报，return")
                return
            }
            fastOpenPartEntry?.setEndTime(System.currentTimeMillis())
            d("endPart()  fastOpenEntry.setEndTime fastOpenPartEntry is ${fastOpenPartEntry?.hashCode() ?: 0}")
        }
    }

    fun end(function: ((tag: String, startTime: Long, fastOpenEntry: FastOpenEntry) -> Unit)?) {
        val fastOpenEntry = currentEntry()
        d("end()  fastOpenEntry is $fastOpenEntry")
        fastOpenEntry?.apply {
            setEndTime(System.currentTimeMillis())
            function?.invoke(tagName, getStartTime(), this)
            // Runs after the callback, so the callback still finds the entry in the cache.
            reset()
        }
    }

    fun reset() {
        StatisticsCache.getInstance().remove(buildKey())
        d("reset()")
    }

    /**
     * Tag "home" gives "home_key_fastopen_entry", so each tag has its own slot.
     */
    private fun buildKey() = "$tagName$key"

    private fun currentEntry() =
            StatisticsCache.getInstance().get<FastOpenEntry>(buildKey())
}
