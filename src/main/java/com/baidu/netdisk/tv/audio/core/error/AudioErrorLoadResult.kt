package com.baidu.netdisk.tv.audio.core.error

import com.baidu.netdisk.base.storage.config.VideoError

/**
 * 音频错误码加载结果。
 *
 * @property localErrorGroups 本地错误码配置列表
 * @property remoteErrorGroups 远端错误码配置列表
 */
data class AudioErrorLoadResult(
    val localErrorGroups: List<VideoError>?,
    val remoteErrorGroups: List<VideoError>?
)
