/*
 * Mutable holder of one core's current, minimum and maximum frequency, with equals and hashCode
 * both computed from all three fields. CpuFrequencyMonitor adds values into these fields to build
 * totals.
 */
package com.baidu.netdisk.dove.cpufreq

class CpuFrequency(var currentFrequency: Long = 0,
                   var minFrequency: Long = 0,
                   var maxFrequency: Long = 0) {

    override fun toString(): String {
        return "currentFrequency = $currentFrequency minFrequency = $minFrequency maxFrequency = $maxFrequency\n"
    }

    /**
     * Combines the three Long hashes with the usual multiplier of 31, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = currentFrequency.hashCode()
        result = 31 * result + minFrequency.hashCode()
        result = 31 * result + maxFrequency.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CpuFrequency) return false

        if (this.currentFrequency != other.currentFrequency) return false
        if (this.minFrequency != other.minFrequency) return false
        if (this.maxFrequency != other.maxFrequency) return false
        return true
    }
}
