/*
 * Pairs the bundled and server-configured error lists; either list may be null.
 */
package com.baidu.netdisk.tv.core.error

import com.baidu.netdisk.base.storage.config.VideoError

data class VideoErrorLoadResult(
    val localErrorGroups: List<VideoError>?,
    val remoteErrorGroups: List<VideoError>?
)
