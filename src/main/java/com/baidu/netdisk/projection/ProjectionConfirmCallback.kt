/*
 * Handles the result of confirming a projection request. Any reply with no error and a state other
 * than CLOSED counts as acceptance. First-frame tracking is reset, pending commands and the retry
 * queue are cleared, and the state moves to STARTING with the request's playback settings. Then
 * any previous session with a different id is stopped and playback starts. Otherwise the session
 * is rejected only when there was no previous request; if a previous request exists, the callback
 * does nothing.
 */
package com.baidu.netdisk.projection

import android.util.Log

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionRequest

internal class ProjectionConfirmCallback(
    private val request: ProjectionRequest,
    private val previous: ProjectionRequest?,
    private val manager: ProjectionManager,
    private val initialStateVersion: Long
) : (ProjectionReportResult?, ProjectionError?) -> Unit {
    override fun invoke(result: ProjectionReportResult?, error: ProjectionError?) {
        Log.d(
            "socket_tag",
            "projection confirm callback, session=${request.sessionId}, state=${result?.state.orEmpty()}, errno=${error?.errno ?: 0}, error=${error?.message.orEmpty()}"
        )
        // A null result with no error also passes, because a null state is not equal to CLOSED.
        if (error == null && result?.state != "CLOSED") {
            manager.setFirstFrameTime(0L)
            manager.setHasReachedFirstFrame(false)
            Log.d(
                "socket_tag",
                "hasReachedFirstFrame reset, session=${request.sessionId}, reason=accept"
            )
            manager.setAwaitingFrame(true)
            manager.getPendingCommands().clear()
            manager.setConfirmPending(false)
            // Each playback field falls back to the current state when playState or that field is
            // null. Duration goes from seconds to ms, e.g. 90 s gives 90000, or 0 when there is no
            // playState. stateVersion is set to initialStateVersion as given and is not compared
            // with the current version.
            manager.updateState(
                manager.getState().copy(
                    phase = ProjectionPhase.STARTING,
                    activeRequest = request,
                    pendingRequest = null,
                    failure = null,
                    positionMs = request.positionMs,
                    durationMs = (request.playState?.durationSeconds ?: 0L) * 1000L,
                    speed = request.playState?.speed ?: manager.getState().speed,
                    resolution = request.playState?.resolution ?: manager.getState().resolution,
                    mute = request.playState?.isMute ?: manager.getState().mute,
                    loop = request.playState?.loop ?: manager.getState().loop,
                    effect = request.playState?.effect ?: manager.getState().effect,
                    stateVersion = initialStateVersion
                )
            )
            // Only a previous request with a different session id is stopped, so re-confirming the
            // same session does not stop its playback before the restart.
            if (previous != null && previous.sessionId != request.sessionId) {
                manager.playbackHandler?.stopPlayback(previous.sessionId)
            }
            manager.getRetryQueue().clear()
            Log.d(
                "socket_tag",
                "projection playback start after confirm, session=${request.sessionId}"
            )
            manager.startPlaybackFor(request)
            // When the request has neither a playlist key nor items, the playlist is fetched
            // separately by session id after playback has been started.
            if (request.playlistKey == null && request.items.isEmpty()) {
                manager.fetchPlaylist(request.sessionId)
            }
            return
        }
        // Rejection uses the transport error, or a "session closed" error when the failure was a
        // CLOSED state with no error attached.
        if (previous == null) {
            manager.rejectSession(
                request.sessionId,
                error ?: ProjectionError(message = "session closed")
            )
            return
        }
    }

}
