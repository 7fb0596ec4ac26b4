/*
 * Outcome of one play attempt: media info, or an error number and message.
 */
package com.baidu.netdisk.tv.audio.core.model

/**
 * 音频播放结果
 */
sealed class AudioPlayResult {
    class PlaySuccess(val info: AudioMediaInfo) : AudioPlayResult()
    class PlayError(val errorNo: Int, val msg: String) : AudioPlayResult()
}
