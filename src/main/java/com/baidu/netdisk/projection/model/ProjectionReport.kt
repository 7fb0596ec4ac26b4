/*
 * Holds one projection report, where event is the only required value.
 */
package com.baidu.netdisk.projection.model

/**
 * Every field but event defaults to null, so a caller sets only the fields it has.
 */
data class ProjectionReport(
    val event: ProjectionReportEvent,
    val sessionId: String? = null,
    val accept: Boolean? = null,
    val rejectReason: String? = null,
    val reportSequence: Long? = null,
    val lastCommandSequence: Long? = null,
    val changed: PlayChanges? = null,
    val playState: PlayState? = null,
    val naDeviceId: String? = null,
    val positionSeconds: Long? = null,
    val durationSeconds: Long? = null,
    val exitType: String? = null,
    val errorCode: Int? = null,
)
