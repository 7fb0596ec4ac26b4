/*
 * Runs the TV side of one casting session at a time. Transport pushes and player events arrive
 * through the listener overrides and the player methods, each is checked against the active
 * session in uiState, and the outcome leaves as a report through sendReport. A confirm push
 * records the session id and asks the transport for the session's state. The public decision
 * methods then accept, refuse, reject or mark a preemption, and startPlaybackFor hands the chosen
 * request to the playback handler. Commands go through applyCommand, but while a confirm is
 * outstanding or the first frame is awaited they wait in pendingCommands, which onPlayerFirstFrame
 * replays in order. Closing pushes, cancellation and the TV exit all end in endSession, which
 * empties the queues and flags and replaces uiState with an ENDED state.
 */
package com.baidu.netdisk.projection

import android.os.SystemClock
import android.util.Log

import com.baidu.netdisk.projection.model.PlayChanges
import com.baidu.netdisk.projection.model.PlayState
import com.baidu.netdisk.projection.model.ProjectionCommand
import com.baidu.netdisk.projection.model.ProjectionCommandType
import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionFailure
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.projection.model.ProjectionPlayStatus
import com.baidu.netdisk.projection.model.ProjectionReport
import com.baidu.netdisk.projection.model.ProjectionReportEvent
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionRequest
import com.baidu.netdisk.projection.model.ProjectionUiState

/**
 * 投屏会话管理：接收传输层的推送（确认请求、命令、状态请求、停止），决定接受或拒绝，
 * 上报结果，并通过 [ProjectionPlaybackHandler] 启停播放。
 */
class ProjectionManager internal constructor() : ProjectionTransport.Listener {

    /**
     * Null until attachTransport runs and again after detachTransport. sendReport turns its
     * absence into an error handed to the callback, while onSessionStarted and fetchPlaylist just
     * return.
     */
    private var transport: ProjectionTransport? = null
    /**
     * Readable from outside but set only through setPlaybackHandler. Every use is null-safe, so
     * without a handler, state and reports still change but nothing is played.
     */
    var playbackHandler: ProjectionPlaybackHandler? = null
        private set

    /**
     * Never mutated, only replaced whole through updateState; the getters below return whichever
     * copy is current.
     */
    private var uiState = ProjectionUiState()
    /**
     * The session being decided or played. It can differ from uiState.activeRequest while a
     * confirm request is pending, and it goes back to the active session's id, or null, when a
     * request is refused, rejected or declined.
     */
    private var currentSessionId: String? = null
    private var pendingRequest: ProjectionRequest? = null
    /**
     * Set to now plus REQUEST_TIMEOUT_MS when a confirm push arrives, and read only through
     * getRequestDeadlineMs.
     */
    private var requestDeadlineMs = 0L
    private var firstFrameTime = 0L
    private var hasReachedFirstFrame = false
    /**
     * Either this or confirmPending makes incoming commands queue in pendingCommands.
     * onPlayerFirstFrame and endSession clear it; otherwise only the setter changes it.
     */
    private var awaitingFrame = false
    /**
     * Set by acceptRequest before the CONFIRM report goes out, and cleared by rejectSession,
     * endSession or the setter.
     */
    private var confirmPending = false
    /**
     * Goes up by one for each STATE and CHANGE report, so the first is 1. endSession does not
     * reset it, so it keeps counting across sessions.
     */
    private var reportSequence = 0L
    /**
     * Commands held back until the first frame. onPlayerFirstFrame replays them in arrival order,
     * and endSession drops them.
     */
    private val pendingCommands = mutableListOf<ProjectionCommand>()
    /**
     * Nothing in this class adds to it. It is handed out by getRetryQueue and emptied when the
     * active session ends.
     */
    private val retryQueue = mutableListOf<ProjectionReport>()
    /**
     * Sessions put here by markPreempted. A session leaves when acceptRequest takes it, when the
     * confirmation page refuses it, or when it ends.
     */
    private val preemptedSessions = mutableSetOf<String>()

    /** The state that the player and the confirmation page read. */
    @get:JvmName("currentState")
    val state: ProjectionUiState
        get() = uiState

    /**
     * The property's JVM getter is renamed to currentState so it does not clash with getState()
     * below. All three return the same uiState.
     */
    fun state(): ProjectionUiState = uiState
    fun getState(): ProjectionUiState = uiState

    /**
     * The only write path for uiState. It replaces the state without comparing it and without
     * notifying anyone.
     */
    fun updateState(newState: ProjectionUiState) {
        uiState = newState
    }

    /**
     * Registers this manager as the transport's listener so the overrides below receive its
     * pushes. A transport attached earlier is replaced without a stop call; only detachTransport
     * stops one.
     */
    fun attachTransport(transport: ProjectionTransport) {
        this.transport = transport
        transport.setListener(this)
    }

    /**
     * Once the transport is dropped, later reports fail through sendReport's error callback until
     * another transport is attached.
     */
    fun detachTransport() {
        transport?.stop()
        transport = null
        updateState(uiState.copy(transportConnected = false))
    }

    fun setPlaybackHandler(handler: ProjectionPlaybackHandler?) {
        playbackHandler = handler
    }

    /**
     * Every report goes through here. With no transport, the callback gets a local ProjectionError
     * straight away on the calling thread; otherwise the callback is wrapped for the transport.
     */
    fun sendReport(report: ProjectionReport, callback: (ProjectionReportResult?, ProjectionError?) -> Unit) {
        val current = transport
        if (current == null) {
            callback(null, ProjectionError(message = "projection transport is detached"))
            return
        }
        current.sendReport(report, ReportCallbackAdapter(callback))
    }

    // ---- the transport's pushes ----

    /** cast.confirm_req: a phone asks to cast; its session is read from the server before deciding. */
    override fun onSessionStarted(sessionId: String) {
        // A repeated confirm push, for the active session or for the one being decided, is
        // ignored, so the server's state is read once per session.
        if (uiState.activeRequest?.sessionId == sessionId || currentSessionId == sessionId) {
            Log.d(TAG, "projection confirm request repeated, session=$sessionId")
            return
        }
        // The id is recorded before the transport check, so even without a transport a repeat of
        // this session is ignored.
        currentSessionId = sessionId
        requestDeadlineMs = SystemClock.elapsedRealtime() + REQUEST_TIMEOUT_MS
        val transport = transport ?: return
        val decision = RequestDecisionCallback(this, sessionId)
        // The server's answer goes to RequestDecisionCallback together with this manager and the
        // id, with null always passed as the middle argument.
        transport.requestState(sessionId) { session, error -> decision(session, null, error) }
    }

    /** cast.cmd: a command of the phone for the session being played. */
    override fun onStateChanged(command: ProjectionCommand) {
        val active = uiState.activeRequest
        // Only the active session takes commands; with nothing active, or for any other session,
        // the command is dropped.
        if (active == null || active.sessionId != command.sessionId) {
            Log.d(TAG, "projection command dropped, session=${command.sessionId}, active=${active?.sessionId.orEmpty()}")
            return
        }
        // decide weighs the command's sequence against the last one applied. Only a DUPLICATE
        // verdict stops here; every other verdict goes on.
        when (decide(uiState.lastCommandSequence, command.sequence)) {
            ProjectionSequenceDecision.DUPLICATE -> return
            else -> Unit
        }
        // Commands wait until the player has shown its first frame.
        if (confirmPending || awaitingFrame) {
            // Commands are also held while a confirm report is outstanding, not only while the
            // first frame is awaited.
            pendingCommands += command
            return
        }
        applyCommand(command)
    }

    /** cast.state_req: the server asks for the current play state. */
    override fun onSessionEnded(sessionId: String) {
        // Only the active session gets an answer; a state request for any other session, or with
        // none active, sends nothing.
        val active = uiState.activeRequest ?: return
        if (active.sessionId != sessionId) return
        // The report carries the next reportSequence and the last applied command sequence next to
        // the play state. Positions go out in whole seconds, so 90500 ms is sent as 90.
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.STATE,
                sessionId = sessionId,
                reportSequence = ++reportSequence,
                lastCommandSequence = uiState.lastCommandSequence,
                playState = currentPlayState(active),
                naDeviceId = active.naDeviceId,
                positionSeconds = uiState.positionMs / 1000,
                durationSeconds = uiState.durationMs / 1000
            ),
            StateReportCallback(sessionId, this)
        )
    }

    /** The socket gave up reconnecting: the session ends here. */
    override fun onSessionCancelled(sessionId: String) {
        // Ends whichever session is active, whatever id the push names. With none active, nothing
        // happens.
        uiState.activeRequest?.let { endSession(it.sessionId, null) }
    }

    /** cast.stop: the phone or the server closed the session. */
    override fun onError(sessionId: String?, reason: String?) {
        val active = uiState.activeRequest
        // Acts when the id matches the active session or the one being decided; a null id or any
        // other session is ignored.
        if (sessionId == null || (active?.sessionId != sessionId && currentSessionId != sessionId)) {
            return
        }
        // The state is captured before handleClosed resets it, so the EXIT report and its failure
        // logger see the last position and duration.
        val current = uiState
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.EXIT,
                sessionId = sessionId,
                naDeviceId = active?.naDeviceId,
                positionSeconds = current.positionMs / 1000,
                durationSeconds = current.durationMs / 1000,
                exitType = "remote"
            ),
            ExitReportFailureLogger(sessionId, this, current)
        )
        // When the id was only being decided and not active, endSession just clears that id and
        // any pending request for it.
        handleClosed(sessionId, reason)
    }

    /**
     * Only the connection flag changes here; the session and playback are left as they are.
     */
    override fun onConnected() {
        updateState(uiState.copy(transportConnected = true))
    }

    override fun onDisconnected() {
        updateState(uiState.copy(transportConnected = false))
    }

    // ---- decisions (called by the callbacks) ----

    fun acceptRequest(request: ProjectionRequest, stateVersion: Long) {
        // The request active now is passed to ProjectionConfirmCallback as the previous one,
        // together with stateVersion.
        val previous = uiState.activeRequest
        // Set before the report is sent, so commands arriving meanwhile queue in pendingCommands.
        confirmPending = true
        preemptedSessions.remove(request.sessionId)
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.CONFIRM,
                sessionId = request.sessionId,
                accept = true,
                naDeviceId = request.naDeviceId,
                positionSeconds = request.positionMs / 1000
            ),
            ProjectionConfirmCallback(request, previous, this, stateVersion)
        )
    }

    /**
     * When confirmed is true, an ERROR report with code 120004 is sent; when false, a CONFIRM
     * refusal carrying the reason. Neither branch touches uiState.
     */
    fun failRequest(request: ProjectionRequest, confirmed: Boolean, reason: String) {
        if (confirmed) {
            sendReport(
                ProjectionReport(event = ProjectionReportEvent.ERROR, sessionId = request.sessionId, errorCode = 120004),
                EmptyReportCallback
            )
        } else {
            sendReport(
                ProjectionReport(
                    event = ProjectionReportEvent.CONFIRM,
                    sessionId = request.sessionId,
                    accept = false,
                    rejectReason = reason,
                    naDeviceId = request.naDeviceId
                ),
                EmptyReportCallback
            )
        }
        // The decided id is cleared only when nothing is playing; with a session active,
        // currentSessionId keeps its value.
        if (uiState.activeRequest == null) {
            currentSessionId = null
        }
    }

    /**
     * Sends a refusal without naDeviceId and records the failure, storing a null errno as 0. The
     * phase becomes FAILED only when nothing is active, so a playing session keeps its phase while
     * the pending request is dropped.
     */
    fun rejectSession(sessionId: String, error: ProjectionError) {
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.CONFIRM,
                sessionId = sessionId,
                accept = false,
                rejectReason = error.message
            ),
            EmptyReportCallback
        )
        confirmPending = false
        // Points back at the playing session, or at null when there is none.
        currentSessionId = uiState.activeRequest?.sessionId
        updateState(
            uiState.copy(
                phase = if (uiState.activeRequest == null) ProjectionPhase.FAILED else uiState.phase,
                pendingRequest = null,
                failure = ProjectionFailure(error.errno ?: 0, error.message.orEmpty(), false)
            )
        )
    }

    /** A second phone asks while one plays: the user confirms on the TV. */
    fun markPreempted(sessionId: String) {
        // Only the phase changes here. onReplaceConfirmed acts on uiState.pendingRequest, which
        // this method leaves as it is.
        preemptedSessions += sessionId
        updateState(uiState.copy(phase = ProjectionPhase.REPLACE_CONFIRM))
        // currentPlayState reports REPLACE_CONFIRM as PAUSED, matching this pause request.
        playbackHandler?.requestPausedConfirmation()
    }

    /** The answer of the confirmation page for the pending (preempting) request. */
    fun onReplaceConfirmed(accept: Boolean) {
        // With no pending request in uiState, the answer is ignored.
        val pending = uiState.pendingRequest ?: return
        if (accept) {
            // Accepting goes through the normal confirm path with the current state version, and
            // the playing session is not ended here.
            acceptRequest(pending, uiState.stateVersion)
            return
        }
        preemptedSessions.remove(pending.sessionId)
        // On refusal, the decided id goes back to the playing session, and the phase goes to
        // PLAYING, or to IDLE when nothing plays.
        currentSessionId = uiState.activeRequest?.sessionId
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.CONFIRM,
                sessionId = pending.sessionId,
                accept = false,
                rejectReason = "user_reject",
                naDeviceId = pending.naDeviceId
            ),
            EmptyReportCallback
        )
        updateState(
            uiState.copy(
                phase = if (uiState.activeRequest == null) ProjectionPhase.IDLE else ProjectionPhase.PLAYING,
                pendingRequest = null
            )
        )
    }

    /**
     * Records the session and shows LOADING before asking the handler. When canSwitchInPlace is
     * true, startPlayback is not called, and with no handler the phase stays LOADING.
     */
    fun startPlaybackFor(request: ProjectionRequest) {
        currentSessionId = request.sessionId
        updateState(uiState.copy(phase = ProjectionPhase.LOADING))
        val handler = playbackHandler ?: return
        if (!handler.canSwitchInPlace(request)) {
            handler.startPlayback(request)
        }
    }

    /**
     * Asks the transport for the playlist through sendConfirm and stores its key and items on the
     * active request. The answer is dropped when it is null, carries an error, or arrives after
     * the active session has changed.
     */
    fun fetchPlaylist(sessionId: String) {
        val transport = transport ?: return
        transport.sendConfirm(sessionId) { playlist, error ->
            val active = uiState.activeRequest
            if (playlist == null || error != null || active?.sessionId != sessionId) {
                Log.d(TAG, "projection playlist not applied, session=$sessionId, error=${error?.message.orEmpty()}")
                return@sendConfirm
            }
            updateState(uiState.copy(activeRequest = active.copy(playlistKey = playlist.playlistKey, items = playlist.items)))
        }
    }

    /**
     * This path to endSession stops the player, unlike onTvExit.
     */
    fun handleClosed(sessionId: String, reason: String?) {
        Log.d(TAG, "projection session closed, session=$sessionId, reason=${reason.orEmpty()}")
        endSession(sessionId, reason)
    }

    // ---- the player ----

    fun onPlayerFirstFrame(sessionId: String, positionMs: Long) {
        // Ignored for a session that is no longer active.
        if (uiState.activeRequest?.sessionId != sessionId) return
        firstFrameTime = SystemClock.elapsedRealtime()
        hasReachedFirstFrame = true
        awaitingFrame = false
        // durationMs keeps the larger of the known duration and the first-frame position, so 0 and
        // 5000 give 5000.
        updateState(uiState.copy(phase = ProjectionPhase.PLAYING, durationMs = maxOf(uiState.durationMs, positionMs)))
        // Reuses the state-request handler to send a STATE report with the new PLAYING phase.
        onSessionEnded(sessionId)
        // The queue is copied and cleared before replaying, because a replayed STOP reaches
        // endSession, which clears pendingCommands while the loop runs.
        val queued = pendingCommands.toList()
        pendingCommands.clear()
        queued.forEach { applyCommand(it) }
    }

    /**
     * Marks FAILED and reports the failure's code, but neither stops the player nor ends the
     * session.
     */
    fun onProjectionFailure(sessionId: String, failure: ProjectionFailure) {
        if (uiState.activeRequest?.sessionId != sessionId) return
        updateState(uiState.copy(phase = ProjectionPhase.FAILED, failure = failure))
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.ERROR,
                sessionId = sessionId,
                positionSeconds = uiState.positionMs / 1000,
                durationSeconds = uiState.durationMs / 1000,
                errorCode = failure.code
            ),
            EmptyReportCallback
        )
    }

    /** The TV side left the cast (the player closed, by the user or not). */
    fun onTvExit(sessionId: String, fromTvUser: Boolean) {
        if (uiState.activeRequest?.sessionId != sessionId) return
        // Captured before endSession replaces the state.
        val current = uiState
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.EXIT,
                sessionId = sessionId,
                naDeviceId = current.activeRequest?.naDeviceId,
                positionSeconds = current.positionMs / 1000,
                durationSeconds = current.durationMs / 1000,
                exitType = if (fromTvUser) "user" else "player"
            ),
            ExitReportFailureLogger(sessionId, this, current)
        )
        // The player is not stopped here, but uiState is still reset to ENDED.
        endSession(sessionId, null, stopPlayer = false)
    }

    /** The app leaves (sign-out, socket torn down): the current cast ends. */
    fun onLocalExit(fromUser: Boolean) {
        // onTvExit sends the EXIT report and resets the state but does not stop the player, so it
        // is stopped here.
        val sessionId = uiState.activeRequest?.sessionId ?: return
        onTvExit(sessionId, fromUser)
        playbackHandler?.stopPlayback(sessionId)
    }

    // ---- the callbacks' accessors ----

    fun setFirstFrameTime(time: Long) {
        firstFrameTime = time
    }

    fun setHasReachedFirstFrame(reached: Boolean) {
        hasReachedFirstFrame = reached
    }

    fun setAwaitingFrame(awaiting: Boolean) {
        awaitingFrame = awaiting
    }

    fun setConfirmPending(pending: Boolean) {
        confirmPending = pending
    }

    fun setPendingRequest(request: ProjectionRequest?) {
        pendingRequest = request
    }

    /**
     * Both getters hand out the live lists, not copies, so changes made through them affect the
     * queueing and replay here.
     */
    fun getPendingCommands(): MutableList<ProjectionCommand> = pendingCommands
    fun getRetryQueue(): MutableList<ProjectionReport> = retryQueue
    fun getCurrentSessionId(): String? = currentSessionId
    fun getRequestDeadlineMs(): Long = requestDeadlineMs

    // ---- internals ----

    private fun applyCommand(command: ProjectionCommand) {
        // Commands run only against an active request; without one, nothing changes and nothing is
        // reported.
        val active = uiState.activeRequest ?: return
        val params = command.params
        var changes = PlayChanges()
        // Every command moves lastCommandSequence forward and is answered with a CHANGE report,
        // even when its parameter is missing and nothing else changes.
        var next = uiState.copy(lastCommandSequence = command.sequence)
        when (command.type) {
            ProjectionCommandType.STOP -> {
                // STOP records the sequence and then takes the cast.stop path: an EXIT report with
                // exitType "remote" and the session's end. No CHANGE report follows.
                updateState(next)
                onError(command.sessionId, "stop")
                return
            }
            ProjectionCommandType.PAUSE -> {
                playbackHandler?.pausePlayback()
                next = next.copy(phase = ProjectionPhase.PAUSED)
                changes = changes.copy(playStatus = ProjectionPlayStatus.PAUSED)
            }
            ProjectionCommandType.PLAY -> {
                playbackHandler?.resumePlayback()
                next = next.copy(phase = ProjectionPhase.PLAYING)
                changes = changes.copy(playStatus = ProjectionPlayStatus.PLAYING)
            }
            // SEEK only stores the position, so 75 s becomes 75000 ms, and it adds nothing to
            // changes.
            ProjectionCommandType.SEEK -> params.positionSeconds?.let { next = next.copy(positionMs = it * 1000) }
            // Each setting updates uiState and the changes record only; the player is not called
            // from here.
            ProjectionCommandType.SET_VOLUME -> params.volumeStep?.let {
                next = next.copy(volume = it); changes = changes.copy(volume = it)
            }
            ProjectionCommandType.SET_SPEED -> params.speed?.let {
                next = next.copy(speed = it); changes = changes.copy(speed = it)
            }
            ProjectionCommandType.SET_RESOLUTION -> params.resolution?.let {
                next = next.copy(resolution = it); changes = changes.copy(resolution = it)
            }
            ProjectionCommandType.SET_AUDIO_EFFECT -> params.audioEffect?.let {
                next = next.copy(effect = it); changes = changes.copy(effect = it)
            }
            ProjectionCommandType.SET_MUTE -> params.mute?.let {
                next = next.copy(mute = it); changes = changes.copy(mute = it)
            }
            ProjectionCommandType.SET_LOOP -> params.loop?.let {
                next = next.copy(loop = it); changes = changes.copy(loop = it)
            }
            ProjectionCommandType.SWITCH_MEDIA -> {
                val fsid = params.fsId
                // A switch with no fsId, or to the file already playing, changes only the
                // sequence.
                if (fsid != null && fsid != active.fsid) {
                    // The new file starts at startPositionSeconds, or 0 when absent, so 30 gives
                    // positionMs 30000. It takes serverPath from the playlist item with the same
                    // fsId, or null if none matches, and keeps the old playlistKey unless a new
                    // one is sent.
                    val switched = active.copy(
                        fsid = fsid,
                        positionMs = (params.startPositionSeconds ?: 0L) * 1000,
                        serverPath = active.items.firstOrNull { it.fsId == fsid }?.serverPath,
                        playlistKey = params.playlistKey ?: active.playlistKey
                    )
                    next = next.copy(activeRequest = switched, positionMs = switched.positionMs)
                    changes = changes.copy(fsId = fsid)
                    // The state is stored before startPlaybackFor so that it sees the switched
                    // request, and next is read back afterwards so the LOADING phase set there is
                    // not overwritten by the final updateState.
                    updateState(next)
                    startPlaybackFor(switched)
                    next = uiState
                }
            }
        }
        updateState(next)
        // Position and duration come from uiState after the update.
        sendReport(
            ProjectionReport(
                event = ProjectionReportEvent.CHANGE,
                sessionId = command.sessionId,
                reportSequence = ++reportSequence,
                lastCommandSequence = command.sequence,
                changed = changes,
                naDeviceId = active.naDeviceId,
                positionSeconds = uiState.positionMs / 1000,
                durationSeconds = uiState.durationMs / 1000
            ),
            StateReportCallback(command.sessionId, this)
        )
    }

    private fun currentPlayState(request: ProjectionRequest): PlayState {
        // The when has no else branch, so every ProjectionPhase must be mapped here or the code
        // does not compile.
        val status = when (uiState.phase) {
            ProjectionPhase.PLAYING -> ProjectionPlayStatus.PLAYING
            ProjectionPhase.PAUSED, ProjectionPhase.REPLACE_CONFIRM -> ProjectionPlayStatus.PAUSED
            ProjectionPhase.STARTING, ProjectionPhase.LOADING, ProjectionPhase.BUFFERING -> ProjectionPlayStatus.PREPARING
            ProjectionPhase.FAILED -> ProjectionPlayStatus.ERROR
            ProjectionPhase.ENDED -> ProjectionPlayStatus.ENDED
            ProjectionPhase.IDLE -> ProjectionPlayStatus.IDLE
        }
        return PlayState(
            fsId = request.fsid,
            positionSeconds = uiState.positionMs / 1000,
            durationSeconds = uiState.durationMs / 1000,
            playStatus = status,
            speed = uiState.speed,
            resolution = uiState.resolution,
            volume = uiState.volume,
            isMute = uiState.mute,
            loop = uiState.loop,
            effect = uiState.effect
        )
    }

    /**
     * The decided id and the pending request are cleared when they name this session. The rest
     * runs only for the active session: queues and flags are emptied, the player is stopped unless
     * stopPlayer is false, and uiState is replaced.
     */
    private fun endSession(sessionId: String, reason: String?, stopPlayer: Boolean = true) {
        val active = uiState.activeRequest
        if (currentSessionId == sessionId) {
            currentSessionId = null
        }
        preemptedSessions.remove(sessionId)
        if (uiState.pendingRequest?.sessionId == sessionId) {
            // active was captured before this update, so the phase goes to IDLE when nothing plays
            // and otherwise keeps its value.
            updateState(uiState.copy(pendingRequest = null, phase = if (active == null) ProjectionPhase.IDLE else uiState.phase))
        }
        if (active?.sessionId != sessionId) {
            return
        }
        pendingCommands.clear()
        retryQueue.clear()
        confirmPending = false
        awaitingFrame = false
        if (stopPlayer) {
            playbackHandler?.stopPlayback(sessionId)
        }
        // Built from defaults, so every field other than the phase, connection flag and state
        // version, including position and settings, takes its default.
        updateState(
            ProjectionUiState(
                phase = ProjectionPhase.ENDED,
                transportConnected = uiState.transportConnected,
                stateVersion = uiState.stateVersion
            )
        )
        Log.d(TAG, "projection session ended, session=$sessionId, reason=${reason.orEmpty()}")
    }

    companion object {
        private const val TAG = "socket_tag"

        /** How long a confirm request may wait for its session before it is dropped. */
        private const val REQUEST_TIMEOUT_MS = 30_000L

        /**
         * One shared manager, built on first use by DefaultProjectionManagerFactory(); Kotlin's
         * lazy synchronizes that first build by default. The sharedInstance getter, get() and
         * getInstance() all return it.
         */
        @get:JvmName("sharedInstance")
        val instance: ProjectionManager by lazy { DefaultProjectionManagerFactory() }

        @JvmStatic
        fun get(): ProjectionManager = instance

        @JvmStatic
        fun getInstance(): ProjectionManager = instance
    }
}
