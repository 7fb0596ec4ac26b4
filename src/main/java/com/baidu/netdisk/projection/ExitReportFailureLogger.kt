/*
 * Acts on the reply to a report and does nothing unless that reply carries an error. On an error
 * it logs the failure and sends an ERROR report for the same session through the manager. That
 * report takes its position and duration from the UI state captured at construction, and its own
 * reply is ignored.
 */
package com.baidu.netdisk.projection

import android.util.Log

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionReport
import com.baidu.netdisk.projection.model.ProjectionReportEvent
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionUiState

internal class ExitReportFailureLogger(
    private val sessionId: String,
    private val manager: ProjectionManager,
    private val current: ProjectionUiState
) : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        // A null error counts as success, so no fallback report is sent.
        if (error == null) {
            return
        }
        Log.d(
            "socket_tag",
            "report exit failed after cast.stop, session=$sessionId, errno=${error.errno ?: 0}, message=${error.message.orEmpty()}, fallback to event=error"
        )
        manager.sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.ERROR,
                sessionId = sessionId,
                positionSeconds = current.positionMs / 1000,
                durationSeconds = current.durationMs / 1000,
                errorCode = error.errno ?: 120004
            ),
            EmptyReportCallback
        )
    }
}
