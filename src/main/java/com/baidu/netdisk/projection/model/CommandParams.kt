/*
 * Carries the optional arguments of a projection command. Every field defaults to null, so a
 * caller sets only the fields its command type uses and leaves the rest unset.
 */
package com.baidu.netdisk.projection.model

/**
 * 节点命令参数载体。
 */
data class CommandParams(
    val positionSeconds: Long? = null,
    val volumeStep: Int? = null,
    val speed: Int? = null,
    val resolution: Int? = null,
    val audioEffect: Int? = null,
    val mute: Boolean? = null,
    val loop: Int? = null,
    val fsId: String? = null,
    val mediaType: String? = null,
    val startPositionSeconds: Long? = null,
    val playlistKey: String? = null,
) {
    /**
     * Prints under the label ProjectionCommandParams rather than the class name, and lists every
     * field, including the null ones.
     */
    override fun toString(): String =
        "ProjectionCommandParams(positionSeconds=$positionSeconds, volumeStep=$volumeStep, speed=$speed, " +
            "resolution=$resolution, audioEffect=$audioEffect, mute=$mute, loop=$loop, fsId=$fsId, " +
            "mediaType=$mediaType, startPositionSeconds=$startPositionSeconds, playlistKey=$playlistKey)"
}
