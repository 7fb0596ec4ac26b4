/*
 * Maps an error code to a VideoError by comparing absolute values, so -312 and 312 hit the same
 * entry. Remote entries are searched first, so they override local ones with the same code, and a
 * code found in neither list gets a built-in fallback.
 */
package com.baidu.netdisk.tv.audio.core.error

import android.content.Context
import com.baidu.netdisk.base.storage.config.VideoError
import com.baidu.netdisk.tv.audio.R
import kotlin.math.abs

/**
 * 音频错误文案解析器。
 *
 * 依次从远端配置、本地配置中按错误码绝对值匹配，均未命中时使用兜底文案。
 */
class AudioErrorMessageResolver(
    private val context: Context
) {

    /**
     * 根据错误码查找最终展示用的错误分组。
     */
    fun findErrorGroup(errorCode: Int): VideoError {
        return AudioErrorResultHolder.getInstance().remoteErrorGroups
            ?.firstOrNull { abs(it.errorNumber) == abs(errorCode) }
            ?: AudioErrorResultHolder.getInstance().localErrorGroups
                ?.firstOrNull { abs(it.errorNumber) == abs(errorCode) }
            ?: createDefaultErrorGroup(abs(errorCode))
    }

    /**
     * 按错误码前缀创建本地兜底错误分组。
     */
    private fun createDefaultErrorGroup(errorCode: Int): VideoError {
        // Prefixes are tested in order on the already-absolute code. For example, -3120 becomes
        // 3120, whose text starts with 312 and gets the server-error string; 1000061 also matches
        // the 100006 prefix.
        return when {
            errorCode.toString().startsWith("312") -> VideoError(
                errorCode,
                context.getString(R.string.audio_server_error),
                false,
            )
            errorCode.toString().startsWith("100006") -> VideoError(
                errorCode,
                context.getString(R.string.network_exception_message),
                true,
            )
            else -> VideoError(
                errorCode,
                context.getString(R.string.audio_unknow_error),
                false,
            )
        }
    }
}
