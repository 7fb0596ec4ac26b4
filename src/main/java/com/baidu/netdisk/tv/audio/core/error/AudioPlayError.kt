package com.baidu.netdisk.tv.audio.core.error

import android.content.Context

/**
 * 音频播放错误。
 *
 * @property errorNo 错误码
 * @property errorReason 错误原因说明
 */
class AudioPlayError(
    val errorNo: Int,
    val errorReason: String,
    val vastInfo: String
) {
    /**
     * 解析最终错误文案。
     */
    fun resolveErrorMessage(context: Context): String {
        // A new resolver is built per call, but the config lists are shared through
        // AudioErrorResultHolder.
        return AudioErrorMessageResolver(context).findErrorGroup(errorNo).errorMessage
    }
}
