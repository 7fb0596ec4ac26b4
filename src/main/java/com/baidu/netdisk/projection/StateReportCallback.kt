/*
 * Handles the reply to a state report. A CLOSED reply hands the session and its close reason to
 * the manager. Any other reply only moves the stored state version forward.
 */
package com.baidu.netdisk.projection

import android.util.Log

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionReportResult

internal class StateReportCallback(
    private val sessionId: String,
    private val manager: ProjectionManager
) : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        Log.d(
            "socket_tag",
            "state report result, session=$sessionId, state=${result?.state.orEmpty()}, stateVersion=${result?.stateVersion ?: 0}"
        )
        if (result?.state == "CLOSED") {
            manager.handleClosed(sessionId, result.closeReason)
            return
        }
        // Only a strictly larger version is copied in, e.g. 8 replaces 7 but 7 does not. An error
        // with a null result changes nothing.
        if (result != null && result.stateVersion > manager.getState().stateVersion) {
            manager.updateState(manager.getState().copy(stateVersion = result.stateVersion))
        }
    }

}
