package com.baidu.netdisk.tv.audio.core.common.constant

/**
 * Outcome of trying to set up the ad view before audio playback; each constant carries its meaning
 * in its own comment.
 */
enum class AdVastStatus {
    // 不需要播放广告
    NoNeedAd,

    // 启动广告 View
    StartAdView,

    // 广告创建失败
    AdViewError,

    // 广告已经存在
    AdViewExist
}
