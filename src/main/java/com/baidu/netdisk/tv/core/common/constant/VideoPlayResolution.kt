package com.baidu.netdisk.tv.core.common.constant

/**
 * Declaration order must match value order, because `<` and `>=` compare enum ordinals.
 */
enum class VideoPlayResolution(val value: Int) {
    // 清晰度档位（含蓝光 / 原画 / 帧彩）
    RESOLUTION_360P(0),
    RESOLUTION_480P(1),
    RESOLUTION_720P(2),
    RESOLUTION_1080P(3),
    RESOLUTION_2K(4), // 蓝光2K
    RESOLUTION_4K(5), // 蓝光4K
    RESOLUTION_ORIGIN(6), // 原画

    // 帧彩（超分）
    RESOLUTION_SUPER(7)
}
