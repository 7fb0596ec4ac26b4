/*
 * Decides what to do with the session snapshot and playlist fetched for an incoming request.
 * Replies for a session that is no longer current are ignored. Otherwise the pending request is
 * cleared, and only an error-free PENDING snapshot carrying a request is acted on, provided it
 * arrives before the request deadline. Such a request gets the playlist attached and is failed if
 * it is not video. A preempting request is parked as pendingRequest while playback pauses; any
 * other request is accepted with the snapshot's state version. All remaining cases are only
 * logged.
 */
package com.baidu.netdisk.projection

import android.os.SystemClock
import android.util.Log

import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionPlaylist
import com.baidu.netdisk.projection.model.ProjectionSession

import kotlin.math.max

internal class RequestDecisionCallback(
    private val manager: ProjectionManager,
    private val sessionId: String
) : (ProjectionSession?, ProjectionPlaylist?, ProjectionError?) -> Unit {
    override fun invoke(session: ProjectionSession?, playlist: ProjectionPlaylist?, error: ProjectionError?) {
        // This check runs first, so a late reply for a replaced session leaves the manager's state
        // untouched.
        if (manager.getCurrentSessionId() != sessionId) {
            return
        }
        manager.setPendingRequest(null)
        val pending = session?.request
        // Once pending is known to be non-null, session must be non-null too, which allows
        // session.state to be read directly.
        if (error == null && pending != null && session.state != "CLOSED") {
            if (session.state == "PENDING") {
                // The deadline is compared with elapsedRealtime, so it must be set on that clock.
                // Once the deadline has passed, the request is neither failed nor accepted here;
                // the timeout is only logged.
                if (SystemClock.elapsedRealtime() >= manager.getRequestDeadlineMs()) {
                    Log.d(
                        "socket_tag",
                        "projection request confirm timeout before decision, session=${sessionId}"
                    )
                    return
                }
                // Without a playlist, the key is null and the item list is empty.
                val final = pending.copy(
                    playlistKey = playlist?.playlistKey,
                    items = playlist?.items ?: emptyList()
                )
                if (final.mediaType != "video") {
                    Log.d(
                        "socket_tag",
                        "projection request unsupported media, session=${sessionId}, mediaType=${final.mediaType}"
                    )
                    manager.failRequest(final, confirmed = false, reason = "unsupported_media_type")
                    return
                }
                if (final.isPreempt) {
                    // preempt 请求只记录为 pending 并暂停当前播放
                    Log.d(
                        "socket_tag",
                        "projection preempt pending, session=${sessionId}, from=${final.sourceDeviceName}"
                    )
                    manager.updateState(
                        manager.getState().copy(
                            pendingRequest = final,
                            failure = null,
                            stateVersion = max(
                                manager.getState().stateVersion,
                                session.stateVersion
                            )
                        )
                    )
                    manager.markPreempted(final.sessionId)
                    manager.playbackHandler?.pausePlayback()
                } else {
                    Log.d(
                        "socket_tag",
                        "projection first request auto accept, session=${sessionId}, fsidPresent=${final.fsid.isNotBlank()}"
                    )
                    manager.acceptRequest(final, session.stateVersion)
                }
                return
            }
        }
        Log.d(
            "socket_tag",
            "projection request rejected before confirm, session=${sessionId}, snapshotState=${session?.state.orEmpty()}, error=${error?.message.orEmpty()}"
        )
    }
}
