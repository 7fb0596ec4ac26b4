/*
 * Converts a ProjectionWireResponse into a domain model. Each function returns a pair in which
 * exactly one side is non-null, and a nonzero errno maps straight to a ProjectionError carrying
 * the server's message. Session parsing rejects the whole session when a required field is
 * invalid, while playlist parsing drops bad entries and keeps the rest. The fsid and play-status
 * helpers at the end are shared by these parsers.
 */
package com.baidu.netdisk.home.projection

import com.baidu.netdisk.projection.model.PlayState
import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionItem
import com.baidu.netdisk.projection.model.ProjectionPlayStatus
import com.baidu.netdisk.projection.model.ProjectionPlaylist
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionRequest
import com.baidu.netdisk.projection.model.ProjectionSession
import org.json.JSONObject

/**
 * Local error codes are 110003 when "list" is missing, empty or has no object at index 0, and
 * 110001 when any later field fails.
 */
internal fun ProjectionWireResponse.parseSessionState(): Pair<ProjectionSession?, ProjectionError?> {
    if (errno != 0) {
        return null to ProjectionError(errno, errorMessage)
    }
    // Only the first entry of "list" describes the session.
    val item = data?.optJSONArray("list")?.optJSONObject(0)
        ?: return null to ProjectionError(110003, "projection session is unavailable")
    val sessionState = item.optString("state")
    // A CLOSED session returns only its state and version, with no request, and skips every
    // play_state check.
    if (sessionState == "CLOSED") {
        return ProjectionSession(
            state = sessionState,
            stateVersion = item.optLong("state_version", 0L),
        ) to null
    }
    // Any missing or malformed field ends up as an error result carrying the exception message.
    return try {
        // A missing play_state is treated as an empty object, so the fsid check below then fails
        // with "invalid fsid".
        val playStateObject = item.optJSONObject("play_state") ?: JSONObject()
        val fsid = playStateObject.optString("fsid").takeIf(::isValidFsid) ?: throw IllegalArgumentException("invalid fsid")
        // The media type is taken from play_state first, then from the item, and "video" is used
        // when both are blank.
        val mediaType = playStateObject.optString("media_type")
            .ifBlank { item.optString("media_type") }
            .ifBlank { "video" }
        val deviceId = item.optString("na_device_id").takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("missing na_device_id")
        // The start position comes from play_state, else from the item, else 0, and negatives are
        // clamped to 0. Position defaults to it: start_position 30 with no position gives position
        // 30.
        val startPositionSeconds = playStateObject.optLong("start_position", item.optLong("start_position", 0L)).coerceAtLeast(0L)
        val positionSeconds = playStateObject.optLong("position", startPositionSeconds).coerceAtLeast(0L)
        val durationSeconds = playStateObject.optLong("duration", 0L).coerceAtLeast(0L)
        // Any play_status value that matches no enum wireValue becomes IDLE.
        val playStatus = playStateObject.optInt("play_status", 0).toPlayStatus()
        val speed = playStateObject.optInt("speed", 100)
        val resolution = playStateObject.optInt("resolution", 1)
        val mute = playStateObject.optBoolean("mute", false)
        val playMode = playStateObject.optInt("loop", 0)
        // effect is clamped into 0..3, so 7 becomes 3 and -1 becomes 0.
        val effect = playStateObject.optInt("effect", 0).coerceIn(0, 3)
        val playState = PlayState(
            fsId = fsid,
            positionSeconds = positionSeconds,
            durationSeconds = durationSeconds,
            playStatus = playStatus,
            speed = speed,
            resolution = resolution,
            volume = playStateObject.optInt("volume", 0),
            isMute = mute,
            loop = playMode,
            effect = effect,
        )
        // positionMs is the start position converted from seconds to milliseconds, so 30 becomes
        // 30000. A negative last_cmd_seq becomes 0.
        val request = ProjectionRequest(
            sessionId = item.optString("session_id").takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("missing session_id"),
            sourceDeviceName = item.optString("from_device_name"),
            preemptedSourceDeviceName = item.optString("preempted_from_device_name").takeIf { it.isNotBlank() },
            isPreempt = item.optInt("is_preempt", 0) == 1,
            naDeviceId = deviceId,
            fsid = fsid,
            mediaType = mediaType,
            positionMs = startPositionSeconds * 1000,
            playState = playState,
            initialCommandSequence = item.optLong("last_cmd_seq", 0L).coerceAtLeast(0L),
        )
        ProjectionSession(
            state = sessionState,
            stateVersion = item.optLong("state_version", 0L),
            request = request,
        ) to null
    } catch (error: Throwable) {
        // Catching Throwable turns any failure, not only the IllegalArgumentExceptions above, into
        // code 110001. The message may be null.
        null to ProjectionError(110001, error.message)
    }
}

/**
 * Entries that are not objects or have an invalid fsid are skipped, so the items can be empty.
 * When "list" or data is absent, the result is an empty playlist rather than an error.
 */
internal fun ProjectionWireResponse.parsePlaylist(): Pair<ProjectionPlaylist?, ProjectionError?> {
    if (errno != 0) {
        return null to ProjectionError(errno, errorMessage)
    }
    val items = mutableListOf<ProjectionItem>()
    val list = data?.optJSONArray("list")
    if (list != null) {
        for (index in 0 until list.length()) {
            val item = list.optJSONObject(index) ?: continue
            val fsid = item.optString("fsid")
            if (isValidFsid(fsid)) {
                items += ProjectionItem(
                    fsId = fsid,
                    isExternalLink = item.optInt("is_external_link", 0) == 1,
                )
            }
        }
    }
    // playlistKey is null when data is null or the key is blank.
    return ProjectionPlaylist(
        playlistKey = data?.optString("playlist_key")?.takeIf { it.isNotBlank() },
        items = items,
    ) to null
}

internal fun ProjectionWireResponse.parseSessionClose(): Pair<ProjectionReportResult?, ProjectionError?> {
    if (errno != 0) {
        return null to ProjectionError(errno, errorMessage)
    }
    // Null data is treated as an empty object, so every field falls back to null or 0.
    val payload = data ?: JSONObject()
    return ProjectionReportResult(
        state = payload.optString("state").takeIf { it.isNotBlank() },
        stateVersion = payload.optLong("state_version", 0L),
        closeReason = payload.optString("close_reason").takeIf { it.isNotBlank() },
        naOnline = if (payload.has("na_online")) {
            payload.optInt("na_online") == 1
        } else {
            null
        },
    ) to null
}

/**
 * Accepts only non-blank all-digit ids other than "0". For example, "123" and "007" pass, while
 * "0", "-5" and "" fail.
 */
private fun isValidFsid(fsid: String): Boolean = fsid.isNotBlank() && fsid != "0" && fsid.all { it.isDigit() }

private fun Int.toPlayStatus(): ProjectionPlayStatus {
    // A linear search over the enum values by wireValue, where the first match wins.
    return ProjectionPlayStatus.values().firstOrNull { it.wireValue == this } ?: ProjectionPlayStatus.IDLE
}
