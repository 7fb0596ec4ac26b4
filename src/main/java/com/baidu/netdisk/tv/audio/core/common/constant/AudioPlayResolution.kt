package com.baidu.netdisk.tv.audio.core.common.constant

/**
 * Resolution levels with integer codes 0 to 6 that rise with quality, so a higher value means a
 * higher level.
 */
enum class AudioPlayResolution(val value: Int) {
    // 360P
    RESOLUTION_360P(0),

    // 480P
    RESOLUTION_480P(1),

    // 720P
    RESOLUTION_720P(2),

    // 1080P
    RESOLUTION_1080P(3),

    // 2K
    RESOLUTION_2K(4),

    // 4K
    RESOLUTION_4K(5),

    // 原画
    RESOLUTION_ORIGIN(6)
}
