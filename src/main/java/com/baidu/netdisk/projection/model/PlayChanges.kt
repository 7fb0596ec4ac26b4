/*
 * Describes which remote playback fields changed. A field is null when it did not change, so a
 * partial update carries only the values that changed.
 */
package com.baidu.netdisk.projection.model

/**
 * 远端播放状态变化描述。
 */
data class PlayChanges(
    val playStatus: ProjectionPlayStatus? = null,
    val volume: Int? = null,
    val speed: Int? = null,
    val resolution: Int? = null,
    val mute: Boolean? = null,
    val loop: Int? = null,
    val effect: Int? = null,
    val fsId: String? = null,
) {
    /**
     * True only when all eight fields are null; for example, PlayChanges(mute = false) is not
     * empty because mute is set.
     */
    val isEmpty: Boolean
        get() = playStatus == null &&
            volume == null &&
            speed == null &&
            resolution == null &&
            mute == null &&
            loop == null &&
            effect == null &&
            fsId == null

    /**
     * Prints under the label ProjectionChangedState.
     */
    override fun toString(): String =
        "ProjectionChangedState(playStatus=$playStatus, volume=$volume, speed=$speed, resolution=$resolution, " +
            "mute=$mute, loop=$loop, effect=$effect, fsId=$fsId)"
}
