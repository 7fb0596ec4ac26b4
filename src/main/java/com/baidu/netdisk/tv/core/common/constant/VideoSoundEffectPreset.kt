/*
 * Holds one sound-effect preset as three parallel arrays, with equality, hashing and text written
 * by hand over those arrays.
 */
package com.baidu.netdisk.tv.core.common.constant

/**
 * VideoSoundEffect 音效预设里的一组参数。
 */
class VideoSoundEffectPreset(
    val frequencies: FloatArray,
    val boostCuts: FloatArray,
    val effectValues: IntArray
) {
    /**
     * Copies that hold the same numbers compare unequal; only presets that share the same array
     * objects are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoSoundEffectPreset) return false
        // 数组按引用比较
        return frequencies == other.frequencies
                && boostCuts == other.boostCuts
                && effectValues == other.effectValues
    }

    /**
     * Presets that are equal share their arrays, so they always get the same hash. Copies with
     * equal contents also hash alike.
     */
    override fun hashCode(): Int {
        var result = frequencies.contentHashCode()
        result = 31 * result + boostCuts.contentHashCode()
        result = 31 * result + effectValues.contentHashCode()
        return result
    }

    /**
     * Prints the contents of each array instead of its default identity text.
     */
    override fun toString(): String {
        return "VideoSoundEffectPreset(" +
                "frequencies=${frequencies.contentToString()}, " +
                "boostCuts=${boostCuts.contentToString()}, " +
                "effectValues=${effectValues.contentToString()})"
    }
}
