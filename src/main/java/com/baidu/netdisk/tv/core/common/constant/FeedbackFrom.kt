/*
 * Two constants mark where a feedback request came from: an error or the settings.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class FeedbackFrom {
    FeedbackFromError,

    FeedbackFromSetting,
}
