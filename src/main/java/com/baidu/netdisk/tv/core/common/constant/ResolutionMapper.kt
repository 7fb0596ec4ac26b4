package com.baidu.netdisk.tv.core.common.constant

/**
 * Maps the play settings that a casting phone sends (wire integers) to the player's own values.
 */
object ResolutionMapper {

    /** The wire resolution is [VideoPlayResolution.value]; an unknown value plays at 480P. */
    @JvmStatic
    fun resolutionOf(wire: Int): VideoPlayResolution =
        VideoPlayResolution.values().firstOrNull { it.value == wire } ?: VideoPlayResolution.RESOLUTION_480P

    /** The wire speed is the rate times 100 (150 is 1.5x). */
    @JvmStatic
    fun speedOf(wire: Int): SpeedUpRate = speedUpRateOf(wire / 100f)

    /** The wire effect is the effect's position: normal, heavy bass, surround, voice. */
    @JvmStatic
    fun soundEffectOf(wire: Int): VideoSoundEffect =
        VideoSoundEffect.values().getOrElse(wire) { VideoSoundEffect.NORMAL }
}
