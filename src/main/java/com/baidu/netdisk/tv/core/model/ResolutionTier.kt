package com.baidu.netdisk.tv.core.model

import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution

/**
 * 清晰度面板中的一档：清晰度、名称、标签、规格（HDR/SDR）、码率、帧率，以及是否需要会员。
 */
data class ResolutionTier(
    val resolution: VideoPlayResolution,
    val label: String,
    val tag: String? = null,
    val spec: String? = null,
    val bitrate: String? = null,
    val fps: String? = null,
    val requiresGold: Boolean = false
)
