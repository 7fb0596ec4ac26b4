/*
 * Converts the player's resolution setting into the reporting resolution. Fixed tiers map one to
 * one. SUPER and ORIGIN are derived from the file's maximum resolution and give null when the file
 * or its mediaInfo is missing, which startPlaybackSegment treats as resolution unavailable.
 */
package com.baidu.netdisk.tv.video.tracking

import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.ubc.TvUbcResolution

fun VideoPlayResolution.toTvUbcResolution(
    videoFile: VideoFile?
): TvUbcResolution? {
    return when (this) {
        VideoPlayResolution.RESOLUTION_360P -> TvUbcResolution.RESOLUTION_360P
        VideoPlayResolution.RESOLUTION_480P -> TvUbcResolution.RESOLUTION_480P
        VideoPlayResolution.RESOLUTION_720P -> TvUbcResolution.RESOLUTION_720P
        VideoPlayResolution.RESOLUTION_1080P -> TvUbcResolution.RESOLUTION_1080P
        VideoPlayResolution.RESOLUTION_2K -> TvUbcResolution.RESOLUTION_2K
        VideoPlayResolution.RESOLUTION_4K -> TvUbcResolution.RESOLUTION_4K
        VideoPlayResolution.RESOLUTION_SUPER -> videoFile.superResolution()
        VideoPlayResolution.RESOLUTION_ORIGIN -> videoFile.originResolution()
    }
}

private fun VideoFile?.superResolution(): TvUbcResolution? {
    val file = this ?: return null
    file.mediaInfo ?: return null
    val maxResolution = file.getMaxResolution()
    // Example: a maximum of 720P gives IHD, while 1080P or any value ordered above it gives
    // 1080P_PLUS.
    return if (maxResolution >= VideoPlayResolution.RESOLUTION_1080P) {
        TvUbcResolution.RESOLUTION_1080P_PLUS
    } else {
        TvUbcResolution.IHD
    }
}

private fun VideoFile?.originResolution(): TvUbcResolution? {
    val file = this ?: return null
    file.mediaInfo ?: return null
    // Only 720P through 4K keep their own tier; every other maximum, such as 360P, reports as
    // 480P.
    return when (file.getMaxResolution()) {
        VideoPlayResolution.RESOLUTION_720P -> TvUbcResolution.RESOLUTION_720P
        VideoPlayResolution.RESOLUTION_1080P -> TvUbcResolution.RESOLUTION_1080P
        VideoPlayResolution.RESOLUTION_2K -> TvUbcResolution.RESOLUTION_2K
        VideoPlayResolution.RESOLUTION_4K -> TvUbcResolution.RESOLUTION_4K
        else -> TvUbcResolution.RESOLUTION_480P
    }
}
