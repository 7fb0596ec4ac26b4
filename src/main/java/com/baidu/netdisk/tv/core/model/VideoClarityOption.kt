/*
 * Describes one clarity choice: a VideoPlayResolution with its title, while the subtitle and the
 * HDR, bitrate and frame-rate labels default to null.
 */
package com.baidu.netdisk.tv.core.model

import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution

data class VideoClarityOption(
    val resolution: VideoPlayResolution,
    val title: String,
    val subTitle: String? = null,
    val hdrLabel: String? = null,
    val bitrateLabel: String? = null,
    val frameRateLabel: String? = null,
    val isFrameColor: Boolean = false
)
