package com.baidu.netdisk.tv.core.common.constant

/**
 * Ad-related states that decide when the main content may start.
 */
enum class AdVastStatus {
    /** 主内容播放无广告 */
    NoNeedAd,
    /** 广告视图初始化中 */
    StartAdView,
    /** 广告视图初始化失败 */
    AdViewError,
    /** 广告视图已存在 */
    AdViewExist,
    /** 准备开始加载主内容 */
    PreparingContent
}
