/*
 * Supplies projection settings: a fixed set of report events, and a socket-time pair of (open
 * flag, time). The pair is read from persisted remote config on every call and defaults to (false,
 * 30).
 */
package com.baidu.netdisk.home.projection

import android.content.Context
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.projection.model.ProjectionReportEvent
import com.torsavio.amis.config2.TvVideoConfigArea
import com.torsavio.amis.key.AmisKey
import com.bralatec.library.objectpersistence.ObjectPersistence

/**
 * The set is built once, and every caller of getReportEvents receives this same instance.
 */
private val reportEvents: Set<ProjectionReportEvent> = setOf(
    ProjectionReportEvent.CHANGE,
    ProjectionReportEvent.STATE,
    ProjectionReportEvent.PROGRESS,
)

internal fun getSocketTimeSetting(): Pair<Boolean, Int> = loadSocketTimeSetting()

internal fun getReportEvents(): Set<ProjectionReportEvent> = reportEvents

private fun loadSocketTimeSetting(): Pair<Boolean, Int> {
    val context: Context = BaseApplication.mContext
    // The config is looked up on each call with no caching, so a newly stored config takes effect
    // on the next read.
    val tvVideoConfigArea = ObjectPersistence(context).get(AmisKey.TV_VIDEO_CONFIG_AREA.value, TvVideoConfigArea::class.java)
    val items = tvVideoConfigArea?.amisTvVideoConfigAreaItems
    var socketTime = 30
    var open = false
    // Without a "projection_socket_time" entry the defaults are returned as they are.
    val item = items?.firstOrNull { it.amisNodeKey == "projection_socket_time" } ?: return open to socketTime
    // A non-positive or missing count falls back to 30. For example, 0 or -5 gives 30, while 45
    // gives 45.
    val countValue = item.amisCount?.toInt() ?: 0
    socketTime = if (countValue > 0) countValue else 30
    // The flag is on only when amisOpen is exactly 1. A null or any other value leaves it false.
    open = item.amisOpen == 1L
    KernelLog.d("socket_tag", "socketTime result $socketTime")
    return open to socketTime
}
