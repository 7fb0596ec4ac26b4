/*
 * Describes a projection request, in which sessionId, sourceDeviceName, fsid and mediaType have no
 * default and must be given.
 */
package com.baidu.netdisk.projection.model

/**
 * Defaults are no preempt, an empty naDeviceId, position and initialCommandSequence at 0, and an
 * empty items list.
 */
data class ProjectionRequest(
    val sessionId: String,
    val sourceDeviceName: String,
    val preemptedSourceDeviceName: String? = null,
    val isPreempt: Boolean = false,
    val naDeviceId: String = "",
    val fsid: String,
    val mediaType: String,
    val positionMs: Long = 0,
    val serverPath: String? = null,
    val mediaTitle: String? = null,
    val playlistKey: String? = null,
    val items: List<ProjectionItem> = emptyList(),
    val playState: PlayState? = null,
    val initialCommandSequence: Long = 0,
)
