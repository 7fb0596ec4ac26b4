/*
 * Holds a full snapshot of remote playback. Unlike PlayChanges, every field here is required and
 * non-null.
 */
package com.baidu.netdisk.projection.model

/**
 * 远端播放状态。
 */
data class PlayState(
    val fsId: String,
    val positionSeconds: Long,
    val durationSeconds: Long,
    val playStatus: ProjectionPlayStatus,
    val speed: Int,
    val resolution: Int,
    val volume: Int,
    val isMute: Boolean,
    val loop: Int,
    val effect: Int,
) {
    /**
     * Prints under the label ProjectionPlayState, and shows isMute as mute.
     */
    override fun toString(): String =
        "ProjectionPlayState(fsId=$fsId, positionSeconds=$positionSeconds, durationSeconds=$durationSeconds, " +
            "playStatus=$playStatus, speed=$speed, resolution=$resolution, volume=$volume, mute=$isMute, " +
            "loop=$loop, effect=$effect)"
}
