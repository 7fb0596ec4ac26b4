/*
 * Where a playback feedback report came from: an error or the settings.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class VideoFeedbackFrom {
    /** 因播放出现异常、错误反馈 */
    FeedbackFromError,
    /** 从设置内容反馈 */
    FeedbackFromSetting
}
