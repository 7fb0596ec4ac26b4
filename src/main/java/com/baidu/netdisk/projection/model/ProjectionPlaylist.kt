package com.baidu.netdisk.projection.model

/**
 * 播放列表。
 */
data class ProjectionPlaylist(
    val playlistKey: String? = null,
    val items: List<ProjectionItem> = emptyList(),
)
