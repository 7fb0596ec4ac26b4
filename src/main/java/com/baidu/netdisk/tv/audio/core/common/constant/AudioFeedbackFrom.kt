/*
 * Two sources an audio feedback report can come from: an error or the settings screen.
 */
package com.baidu.netdisk.tv.audio.core.common.constant

enum class AudioFeedbackFrom {
    // 错误反馈
    FeedbackFromError,

    // 设置界面
    FeedbackFromSetting
}
