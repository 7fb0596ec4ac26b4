/*
 * Connects the projection layer to the app's push socket and its HTTP report API. setListener
 * attaches a listener and registers a connection listener plus one ActionSocketCallback per cast
 * action. Pushes come back through handlePush, which parses them into commands or session events
 * for the listener. Reports, state requests and playlist requests each run through a
 * PeriodicReportTask whose result is posted to the main thread. State and playlist requests retry
 * up to three attempts, and their results are dropped once stop has bumped the generation or
 * cleared the listener. stop removes everything setListener registered and ends the socket
 * session.
 */
package com.baidu.netdisk.home.projection

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.projection.ProjectionTransport
import com.baidu.netdisk.projection.model.CommandParams
import com.baidu.netdisk.projection.model.PlayChanges
import com.baidu.netdisk.projection.model.PlayState
import com.baidu.netdisk.projection.model.ProjectionCommand
import com.baidu.netdisk.projection.model.ProjectionCommandType
import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionPlaylist
import com.baidu.netdisk.projection.model.ProjectionReport
import com.baidu.netdisk.projection.model.ProjectionReportEvent
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionSession
import com.baidu.netdisk.socket.SocketClient
import com.baidu.netdisk.socket.SocketConnectionEvent
import com.baidu.netdisk.socket.SocketConnectionListener
import com.baidu.netdisk.socket.SocketConnectionState
import com.baidu.netdisk.socket.SocketDisconnectReason
import com.baidu.netdisk.statistics.PeriodicReportTask
import java.math.BigInteger
import org.json.JSONObject

/**
 * Both dependencies are functions called at use time. The device id is read fresh on every
 * sendReport and sendConfirm, and a new ProjectionApi is created for every request attempt,
 * retries included.
 */
class ProjectionTransportImpl internal constructor(
    private val currentDeviceId: () -> String = DeviceIdProvider,
    private val reportApiFactory: () -> ProjectionApi = DefaultReportApiFactory,
) : ProjectionTransport {

    /**
     * Null before setListener and after stop. While it is null, session and playlist results are
     * dropped without a callback, and confirm, state-request and stop pushes return early.
     */
    private var listener: ProjectionTransport.Listener? = null
    /**
     * Every HTTP result and every retry is delivered through this main-looper handler, so
     * callbacks and the generation and listener checks run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    // Bumped on stop so late HTTP results from an earlier run are dropped.
    private var generation: Long = 0L

    /**
     * Held as a single instance so that stop removes the same object that setListener added.
     */
    private val socketListener = SocketConnectionListener { event ->
        handleSocketEvent(event)
    }

    /**
     * The listener is stored before the SocketClient check. If there is no client instance, the
     * listener stays set but no actions or connection events are registered.
     */
    override fun setListener(listener: ProjectionTransport.Listener) {
        this.listener = listener
        Logger2.d(TAG, "projection transport start, register actions")
        val manager = SocketClient.getInstance()
        if (manager == null) {
            Logger2.d(TAG, "projection transport start failed, SocketManager instance is null")
            return
        }
        manager.addConnectionListener(socketListener)
        // Each of the four actions gets its own ActionSocketCallback. Calling setListener again
        // calls addInterceptor again for every action.
        registerAction(manager, ACTION_CONFIRM_REQ)
        registerAction(manager, ACTION_CMD)
        registerAction(manager, ACTION_STATE_REQ)
        registerAction(manager, ACTION_STOP)
    }

    /**
     * The interceptors, connection listener and session are only touched when a SocketClient
     * instance exists. The generation bump and listener reset below happen in every case.
     */
    override fun stop() {
        Logger2.d(TAG, "projection transport stop, unregister actions")
        SocketClient.getInstance()?.let { manager ->
            manager.removeInterceptor(ACTION_CONFIRM_REQ)
            manager.removeInterceptor(ACTION_CMD)
            manager.removeInterceptor(ACTION_STATE_REQ)
            manager.removeInterceptor(ACTION_STOP)
            manager.removeConnectionListener(socketListener)
            manager.stopSession()
        }
        // Every requestSession or requestPlaylist attempt, including a retry still waiting on the
        // handler, captured the old value and will now return without calling back. sendReport
        // results carry no generation and are still delivered.
        generation += 1
        listener = null
    }

    /**
     * getSocketTimeSetting yields a switch flag and a heartbeat interval. The interval is applied
     * only when the caller asks for active and the switch is on; in every other case the socket
     * session is stopped. For example, active=true with switch=false stops the session.
     */
    override fun setEnabled(active: Boolean) {
        val (enabled, heartbeatInterval) =  getSocketTimeSetting()
        Logger2.d(
            TAG,
            "projection active changed, active=$active,switch=$enabled, heartbeat=${
                if (active) "${heartbeatInterval}s" else "smart"
            }"
        )
        SocketClient.getInstance()?.let { manager ->
            if (active && enabled) {
                manager.setInterval(heartbeatInterval)
            } else {
                manager.stopSession()
            }
        }
    }

    /**
     * When the device id is blank, the callback receives an error straight away and no network
     * work is done. Otherwise the body is built once and sent in a single PeriodicReportTask with
     * no retry.
     */
    override fun sendReport(
        report: ProjectionReport,
        callback: (ProjectionReportResult?, ProjectionError?) -> Unit,
    ) {
        val deviceId = currentDeviceId().takeIf { it.isNotBlank() }
        if (deviceId == null) {
            Logger2.d(TAG,
                "http report skipped, deviceId missing, event=${report.event.wireValue}"
            )
            callback(null, ProjectionError(message = "DSS device_id is missing"))
            return
        }
        val body = buildReportBody(report, deviceId)
        // reportSeq is logged only for events that getReportEvents lists. A null sequence is
        // logged as 0.
        val seqForLog =
            if (getReportEvents().contains(report.event)) {
                "reportSeq=${report.reportSequence ?: 0}, "
            } else {
                ""
            }
        Logger2.d(
            TAG,
            "http report start, event=${report.event.wireValue}, session=${report.sessionId ?: ""}, ${seqForLog}lastCmdSeq=${report.lastCommandSequence ?: 0}, changedEmpty=${report.changed?.isEmpty != false}, changed=${report.changed ?: ""}"
        )
        Logger2.d(TAG, "http report body, event=${report.event.wireValue}, body=$body")
        val task = object :
            PeriodicReportTask("TvProjectionReport-${report.event.wireValue}") {
            override fun performExecute() {
                // Any throw while creating the API, sending the request or running
                // parseSessionClose becomes a null result plus an error carrying the exception
                // message. A null response becomes the "empty report response" error.
                val result = runCatching {
                    reportApiFactory().reportEvent(body)?.let { response ->
                        response.parseSessionClose()
                    } ?: (null to ProjectionError(message = "empty report response"))
                }.getOrElse {
                    null to ProjectionError(message = it.message)
                }
                // The result goes back on the main thread. Unlike the session and playlist paths,
                // no generation or listener check is made here.
                mainHandler.post {
                    val (resultValue, errorValue) = result
                    val state = resultValue?.state.orEmpty()
                    val errno = errorValue?.errno ?: 0
                    val error = errorValue?.message.orEmpty()
                    Logger2.d(
                        TAG,
                        "http report result, event=${report.event.wireValue}, session=${report.sessionId ?: ""}, state=$state, stateVersion=${resultValue?.stateVersion ?: 0}, errno=$errno, error=$error"
                    )
                    callback(result.first, result.second)
                }
            }
        }
        task.start()
    }

    /**
     * Captures the current generation so that every attempt of this request, including delayed
     * retries, can tell whether stop has run since the request began. No device id is needed for
     * this call.
     */
    override fun requestState(
        sessionId: String,
        callback: (ProjectionSession?, ProjectionError?) -> Unit,
    ) {
        val expectedGeneration = generation
        Logger2.d(TAG,
            "http session start, session=$sessionId, attempt=1"
        )
        requestSession(
            sessionId = sessionId,
            attempt = 1,
            expectedGeneration = expectedGeneration,
            callback = callback,
        )
    }

    /**
     * Fetches the session's playlist through requestPlaylist with the same retry rules as
     * requestState. A blank device id is reported to the callback straight away, and no attempt is
     * made.
     */
    override fun sendConfirm(
        sessionId: String,
        callback: (ProjectionPlaylist?, ProjectionError?) -> Unit,
    ) {
        val deviceId = currentDeviceId().takeIf { it.isNotBlank() }
        if (deviceId == null) {
            Logger2.d(TAG,
                "http playlist skipped, deviceId missing, session=$sessionId"
            )
            callback(null, ProjectionError(message = "DSS device_id is missing"))
            return
        }
        val expectedGeneration = generation
        Logger2.d(TAG,
            "http playlist start, session=$sessionId, devicePresent=true, attempt=1"
        )
        requestPlaylist(sessionId, deviceId, 1, expectedGeneration, callback)
    }

    /**
     * Each call makes one attempt. The fetch and parse run in performExecute, and the main-thread
     * post then decides whether to drop, retry or deliver the result.
     */
    private fun requestSession(
        sessionId: String,
        attempt: Int,
        expectedGeneration: Long,
        callback: (ProjectionSession?, ProjectionError?) -> Unit,
    ) {
        val task = object : PeriodicReportTask("TvProjectionSession") {
            override fun performExecute() {
                val result = runCatching {
                    reportApiFactory().getSession(sessionId)?.let { response ->
                        response.parseSessionState()
                    } ?: (null to ProjectionError(message = "empty session response"))
                }.getOrElse {
                    null to ProjectionError(message = it.message)
                }
                mainHandler.post {
                    // Returning here also ends the retry chain, because the next attempt is only
                    // scheduled further down in this block.
                    if (expectedGeneration != generation || listener == null) return@post
                    val (session, error) = result
                    val state = session?.state.orEmpty()
                    val fsidPresent = !session?.request?.fsid.isNullOrBlank()
                    val errno = error?.errno ?: 0
                    val message = error?.message.orEmpty()
                    Logger2.d(
                        TAG,
                        "http session result, session=$sessionId, attempt=$attempt, state=$state, fsidPresent=$fsidPresent, errno=$errno, error=$message"
                    )
                    // A retry happens only for errors that isRetryableError accepts and only while
                    // attempt < MAX_ATTEMPTS. With MAX_ATTEMPTS = 3 that allows attempts 1, 2 and
                    // 3, each started 500 ms after the previous result. A success, a non-retryable
                    // error or the third failure goes to the callback.
                    if (error != null && isRetryableError(error) &&
                        attempt < MAX_ATTEMPTS
                    ) {
                        Logger2.d(
                            TAG,
                            "http session retry scheduled, session=$sessionId, nextAttempt=${attempt + 1}"
                        )
                        // The retry re-enters with the same expectedGeneration, so if stop runs
                        // during the delay, the next result returns early.
                        mainHandler.postDelayed(
                            { requestSession(sessionId, attempt + 1, expectedGeneration, callback) },
                            RETRY_DELAY_MS,
                        )
                    } else {
                        Logger2.d(
                            TAG,
                            "http session finished, session=$sessionId, attempt=$attempt, success=${error == null}"
                        )
                        callback(result.first, result.second)
                    }
                }
            }
        }
        task.start()
    }

    /**
     * Works like requestSession but for the playlist endpoint, carrying the device id through
     * every retry. Only the API call, the parser and the logged item count differ.
     */
    private fun requestPlaylist(
        sessionId: String,
        deviceId: String,
        attempt: Int,
        expectedGeneration: Long,
        callback: (ProjectionPlaylist?, ProjectionError?) -> Unit,
    ) {
        val task = object : PeriodicReportTask("TvProjectionPlaylist") {
            override fun performExecute() {
                val result = runCatching {
                    reportApiFactory().getPlaylist(sessionId, deviceId)?.let { response ->
                        response.parsePlaylist()
                    } ?: (null to ProjectionError(message = "empty playlist response"))
                }.getOrElse {
                    null to ProjectionError(message = it.message)
                }
                mainHandler.post {
                    // This is the same stale-result guard as in requestSession, and it also stops
                    // any further retries.
                    if (expectedGeneration != generation || listener == null) return@post
                    val (playlist, error) = result
                    val itemCount = playlist?.items?.size ?: 0
                    val errno = error?.errno ?: 0
                    val message = error?.message.orEmpty()
                    Logger2.d(
                        TAG,
                        "http playlist result, session=$sessionId, attempt=$attempt, itemCount=$itemCount, errno=$errno, error=$message"
                    )
                    if (error != null && isRetryableError(error) &&
                        attempt < MAX_ATTEMPTS
                    ) {
                        Logger2.d(
                            TAG,
                            "http playlist retry scheduled, session=$sessionId, nextAttempt=${attempt + 1}"
                        )
                        mainHandler.postDelayed(
                            { requestPlaylist(sessionId, deviceId, attempt + 1, expectedGeneration, callback) },
                            RETRY_DELAY_MS,
                        )
                    } else {
                        Logger2.d(
                            TAG,
                            "http playlist finished, session=$sessionId, attempt=$attempt, success=${error == null}"
                        )
                        callback(result.first, result.second)
                    }
                }
            }
        }
        task.start()
    }

    /**
     * An error without an errno is always retried, and one whose errno is in IGNORED_ERROR_CODES
     * never is. For example, errno 110003 goes straight to the callback, while errno 500 is
     * retried.
     */
    private fun isRetryableError(error: ProjectionError): Boolean {
        val code = error.errno ?: return true
        return code !in IGNORED_ERROR_CODES
    }

    /**
     * The callback holds this transport so that pushes for the action come back into handlePush.
     */
    private fun registerAction(manager: SocketClient, action: String) {
        Logger2.d(TAG, "socket action register, action=$action")
        manager.addInterceptor(action, ActionSocketCallback(action, this))
    }

    /**
     * Every failure is caught by runCatching and only logged, whether it is a missing action, a
     * missing cast object, a missing session_id, an invalid command or an exception thrown by the
     * listener itself.
     */
    internal fun handlePush(json: JSONObject) {
        runCatching {
            val action = json.requireString("action")
            val cast = json.optJSONObject("cast")
                ?: throw IllegalArgumentException("missing cast payload")
            Logger2.d(
                TAG,
                "socket push parse, action=$action, session=${cast.optString("session_id")}, cmd=${cast.optString("cmd")}, cmdSeq=${cast.optLong("cmd_seq", 0L)}"
            )
            // Dispatch follows the action field inside the JSON, not the action the callback was
            // registered under. Unknown actions are ignored.
            when (action) {
                ACTION_CONFIRM_REQ -> {
                    // return@runCatching leaves quietly when no listener is attached, without a
                    // failure log.
                    val currentListener = listener ?: return@runCatching
                    currentListener.onSessionStarted(cast.requireString("session_id"))
                }
                ACTION_CMD -> {
                    // Also fails when no listener is attached to take the command.
                    parseCommand(cast)?.let { command -> listener?.onStateChanged(command) }
                        ?: throw IllegalArgumentException("invalid cast command")
                }
                ACTION_STATE_REQ -> {
                    val currentListener = listener ?: return@runCatching
                    currentListener.onSessionEnded(cast.requireString("session_id"))
                }
                // close_reason is passed as null when it is absent or blank.
                ACTION_STOP -> {
                    val currentListener = listener ?: return@runCatching
                    currentListener.onError(
                        sessionId = cast.requireString("session_id"),
                        reason = cast.optString("close_reason").ifBlank { null },
                    )
                }
                else -> Unit
            }
        }.onFailure { throwable ->
            Logger2.d(TAG,
                "socket push parse failed, error=${throwable.message}"
            )
        }
    }

    /**
     * Returns null for an unknown cmd, or when cmd_seq is missing or not positive; handlePush then
     * logs that as a failure. A missing session_id throws instead. For example, an absent cmd_seq
     * reads as -1 and a value of 0 stays 0, and both return null.
     */
    private fun parseCommand(json: JSONObject): ProjectionCommand? {
        val wireType = json.optString("cmd")
        val type = ProjectionCommandType.fromWireValue(wireType)
        if (type == null) {
            Logger2.d(TAG,
                "command parse skipped, unknownCmd=$wireType"
            )
            return null
        }
        // A missing params object becomes empty, so every params-derived field is null.
        val params = json.optJSONObject("params") ?: JSONObject()
        // playlist_key is read from the cast object itself, while the other fields come from
        // params. Blank strings become null.
        return ProjectionCommand(
            sessionId = json.requireString("session_id"),
            sequence = json.optLong("cmd_seq", -1L).takeIf { it > 0 } ?: return null,
            type = type,
            params = CommandParams(
                positionSeconds = params.optLongOrNull("position"),
                volumeStep = params.optIntOrNull("volume"),
                speed = params.optIntOrNull("speed"),
                resolution = params.optIntOrNull("resolution"),
                audioEffect = params.optIntOrNull("effect"),
                mute = params.optBooleanOrNull("mute"),
                loop = params.optIntOrNull("loop"),
                fsId = params.optString("fsid").takeIf { it.isNotBlank() },
                mediaType = params.optString("media_type").takeIf { it.isNotBlank() },
                startPositionSeconds = params.optLongOrNull("start_position"),
                playlistKey = json.optString("playlist_key").takeIf { it.isNotBlank() }),
        ).also { command ->
            Logger2.d(TAG,
                "command parsed, session=${command.sessionId}, cmd=${command.type.wireValue}, seq=${command.sequence}"
            )
        }
    }

    /**
     * Every body carries event, device_id, na_device_id, position and duration, with missing
     * values sent as an empty string or 0. session_id is added only when present. Event-specific
     * fields follow, and any event not listed adds nothing.
     */
    private fun buildReportBody(report: ProjectionReport, deviceId: String): JSONObject {
        return JSONObject()
            .put("event", report.event.wireValue)
            .put("device_id", deviceId)
            .apply {
                put("na_device_id", report.naDeviceId ?: "")
                put("position", report.positionSeconds ?: 0L)
                put("duration", report.durationSeconds ?: 0L)
                if (report.sessionId != null) {
                    put("session_id", report.sessionId)
                }
                when (report.event) {
                    ProjectionReportEvent.EXIT -> {
                        report.exitType?.let { put("exit_type", it) }
                    }
                    ProjectionReportEvent.ERROR -> {
                        report.errorCode?.let { put("error_code", it) }
                    }
                    ProjectionReportEvent.CONFIRM -> {
                        // accept is 1 only for true. Both null and false give 0.
                        put("accept", if (report.accept == true) 1 else 0)
                        if (report.rejectReason != null) {
                            put("reject_reason", report.rejectReason)
                        }
                    }
                    ProjectionReportEvent.CHANGE -> {
                        put("report_seq", report.reportSequence ?: 0L)
                        put("last_cmd_seq", report.lastCommandSequence ?: 0L)
                        // A null change set is sent as an empty object rather than left out.
                        put("changed", report.changed?.toJson() ?: JSONObject())
                        if (report.errorCode != null) {
                            put("error_code", report.errorCode)
                        }
                    }
                    ProjectionReportEvent.STATE -> {
                        put("report_seq", report.reportSequence ?: 0L)
                        put("last_cmd_seq", report.lastCommandSequence ?: 0L)
                        // requireNotNull throws IllegalArgumentException for a STATE report
                        // without playState. sendReport builds the body before starting its task,
                        // so the throw reaches sendReport's caller.
                        put("play_state", requireNotNull(report.playState).toJson())
                    }
                    ProjectionReportEvent.PROGRESS -> {
                        put("report_seq", report.reportSequence ?: 0L)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Only non-null changes are written, so an all-null PlayChanges produces an empty object.
     */
    private fun PlayChanges.toJson(): JSONObject =
        JSONObject()
            .apply {
                playStatus?.let { put("play_status", it.wireValue) }
                volume?.let { put("volume", it) }
                speed?.let { put("speed", it) }
                resolution?.let { put("resolution", it) }
                mute?.let { put("mute", it) }
                loop?.let { put("loop", it) }
                effect?.let { put("effect", it) }
                fsId?.let { put("fsid", it.parseFsid()) }
            }

    /**
     * Unlike PlayChanges, every field is always written.
     */
    private fun PlayState.toJson(): JSONObject =
        JSONObject()
            .put("fsid", fsId.parseFsid())
            .put("position", positionSeconds)
            .put("duration", durationSeconds)
            .put("play_status", playStatus.wireValue)
            .put("speed", speed)
            .put("resolution", resolution)
            .put("volume", volume)
            .put("mute", isMute)
            .put("loop", loop)
            .put("effect", effect)

    /**
     * CONNECTED maps to onConnected. DISCONNECTED, and FAILED with any reason other than
     * RETRY_EXHAUSTED, map to onDisconnected. FAILED with RETRY_EXHAUSTED maps to
     * onSessionCancelled with the event message, using an empty string when the message is null.
     * Other states are only logged.
     */
    private fun handleSocketEvent(event: SocketConnectionEvent) {
        val message = event.message.orEmpty()
        Logger2.d(TAG, "projection socket event, state=${event.state}, reason=${event.reason}, retry=${event.retryCount}, message=$message, listenerAttached=${listener != null}, uptimeMs=${SystemClock.elapsedRealtime()}")
        when (event.state) {
            SocketConnectionState.CONNECTED -> listener?.onConnected()
            SocketConnectionState.DISCONNECTED -> listener?.onDisconnected()
            SocketConnectionState.FAILED -> {
                if (event.reason == SocketDisconnectReason.RETRY_EXHAUSTED) {
                    listener?.onSessionCancelled(event.message.orEmpty())
                } else {
                    listener?.onDisconnected()
                }
            }
            else -> Unit
        }
    }

    /**
     * A missing key and a blank value both throw IllegalArgumentException naming the key.
     */
    private fun JSONObject.requireString(name: String): String =
        optString(name).takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("missing $name")

    /**
     * Both a missing key and an explicit JSON null give null, so callers can tell a field that was
     * not sent from one sent as 0 or false.
     */
    private fun JSONObject.optLongOrNull(name: String): Long? =
        if (!has(name) || isNull(name)) null else optLong(name)

    private fun JSONObject.optIntOrNull(name: String): Int? =
        if (!has(name) || isNull(name)) null else optInt(name)

    private fun JSONObject.optBooleanOrNull(name: String): Boolean? =
        if (!has(name) || isNull(name)) null else optBoolean(name)

    // Numeric fsids are sent as numbers, anything else as the original string.
    private fun String.parseFsid(): Any = runCatching { BigInteger(this) }.getOrElse { this }

    companion object {
        private const val TAG = "socket_tag"
        private const val ACTION_CONFIRM_REQ = "cast.confirm_req"
        private const val ACTION_CMD = "cast.cmd"
        private const val ACTION_STATE_REQ = "cast.state_req"
        private const val ACTION_STOP = "cast.stop"
        /**
         * Counts the first try, so a request is sent at most three times.
         */
        private const val MAX_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 500L
        /**
         * Errors with these errno values are delivered at once, without a retry.
         */
        private val IGNORED_ERROR_CODES = setOf(-6, 110003, 110004)
    }
}
