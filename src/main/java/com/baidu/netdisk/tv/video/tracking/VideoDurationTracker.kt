/*
 * Turns player events into start and stop calls on a DurationTracker, so reported duration covers
 * only time when the stream has rendered, is playing, is not buffering and has no seek awaiting
 * completion. bind observes one VideoVastView's play and buffer state; the handlers update flags,
 * stop the segment at once on any interruption, and post a start attempt to the main thread.
 * Queued start attempts are coalesced, and startPlaybackSegment checks all four gates again when
 * it runs. Seek targets are tracked so that a stale completion from a superseded seek cannot
 * resume tracking early.
 */
package com.baidu.netdisk.tv.video.tracking

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.vast.BufferStateEvent
import com.baidu.netdisk.tv.core.common.vast.PlayStateEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.ubc.TvUbcPlayType
import com.baidu.netdisk.ubc.TvUbcSubtitleStatus
import com.baidu.netdisk.ubc.TvUbcReporter

class VideoDurationTracker(
    private val lifecycleOwner: LifecycleOwner?,
    private val videoFileProvider: () -> VideoFile?,
    private val resolutionProvider: () -> VideoPlayResolution?,
    private val playTypeProvider: () -> TvUbcPlayType,
    private val subtitleStatusProvider: () -> TvUbcSubtitleStatus
) {

    private var vastView: VideoVastView? = null
    private var playStateObserver: Observer<PlayStateEvent>? = null
    private var bufferStateObserver: Observer<BufferStateEvent>? = null
    private var playbackActive = false
    private var renderedCurrentStream = false
    private var buffering = false
    /**
     * Latest seek target not yet confirmed; while non-null, no segment can start.
     */
    private var pendingSeekPosition: Long? = null
    /**
     * Pending target whose adjusted completion waits for the posted resolve or for buffering to
     * end.
     */
    private var deferredSeekCompletion: Long? = null
    /**
     * beginVideoDuration may return null, in which case no segment is opened.
     */
    private val durationTracker = DurationTracker(
        onSegmentStarted = TvUbcReporter::beginVideoDuration,
        onSegmentFinished = TvUbcReporter::endVideoDuration
    )
    /**
     * The runnables are fields so removeCallbacks can cancel exactly these queued posts.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val resolveDeferredSeekRunnable = Runnable {
        resolveAdjustedSeek()
    }
    private val startPlaybackRunnable = Runnable {
        startPlaybackSegment()
    }
    // Earlier seek targets superseded by a newer seek before they completed
    private val seekHistory = ArrayList<Long>()

    fun bind(vastView: VideoVastView) {
        // Without a lifecycle owner nothing is ever observed, and only direct calls such as
        // onRenderStarted drive tracking.
        val owner = lifecycleOwner ?: return
        unbind()

        // The identity and id checks drop events from a view replaced by a later bind and events
        // whose id differs from this view's.
        val playStateListener = Observer<PlayStateEvent> { state ->
            if (vastView === this.vastView && state.id == vastView.id) {
                onPlayState(state)
            }
        }
        val bufferStateListener = Observer<BufferStateEvent> { state ->
            if (vastView === this.vastView &&
                state is BufferStateEvent.BufferStatus &&
                state.id == vastView.id
            ) {
                onBufferState(state)
            }
        }
        this.vastView = vastView
        this.playStateObserver = playStateListener
        this.bufferStateObserver = bufferStateListener
        vastView.playState.observe(owner, playStateListener)
        vastView.bufferState.observe(owner, bufferStateListener)
    }

    fun unbind() {
        val view = vastView
        playStateObserver?.let { observer -> view?.playState?.removeObserver(observer) }
        bufferStateObserver?.let { observer -> view?.bufferState?.removeObserver(observer) }
        vastView = null
        playStateObserver = null
        bufferStateObserver = null
    }

    /**
     * Keeps renderedCurrentStream, so after a pause a Play event can resume tracking without a new
     * render start.
     */
    fun resetPlayback() {
        playbackActive = false
        buffering = false
        clearSeekState()
        stopDurationTracking()
    }

    /**
     * Also clears the render flag, so tracking needs a new render start before it can resume.
     */
    fun resetAll() {
        stopDurationTracking()
        playbackActive = false
        renderedCurrentStream = false
        buffering = false
        clearSeekState()
    }

    /**
     * Keeps playbackActive, so the next render start alone reopens tracking.
     */
    fun resetRendered() {
        stopDurationTracking()
        renderedCurrentStream = false
        buffering = false
        clearSeekState()
    }

    fun release() {
        Logger2.w("TvVideoDuration", "release")
        resetAll()
        unbind()
    }

    /**
     * Returns while unbound; clearing seek and buffer state here lets the first rendered frame
     * start tracking at once.
     */
    fun onRenderStarted() {
        val currentView = vastView ?: return
        renderedCurrentStream = true
        buffering = false
        clearSeekState()
        playbackActive = !currentView.isPaused
        if (playbackActive) {
            postStartPlayback()
        }
    }

    fun schedulePlaybackStart() {
        postStartPlayback()
    }

    fun scheduleRestartPlayback() {
        // Because the stop is posted too, it runs after events already queued, and the stop makes
        // the next start open a fresh segment even when its parameters are unchanged.
        mainHandler.post {
            stopDurationTracking()
            postStartPlayback()
        }
    }

    private fun onPlayState(state: PlayStateEvent) {
        when (state) {
            is PlayStateEvent.Play -> {
                playbackActive = true
                // Sets only the play gate; the posted start still checks render, buffering and
                // seek state.
                postStartPlayback()
            }

            is PlayStateEvent.Pause -> resetPlayback()

            is PlayStateEvent.Stop,
            is PlayStateEvent.Error,
            is PlayStateEvent.Complete -> {
                Logger2.w("TvVideoDuration", "VasePlayState Stop")
                resetAll()
            }

            is PlayStateEvent.VideoRenderStart -> {
                renderedCurrentStream = true
                Logger2.w("TvVideoDuration", "hasRenderedCurrentStream = true ")
                if (vastView?.isPaused == true) {
                    playbackActive = false
                } else {
                    playbackActive = true
                    postStartPlayback()
                }
            }

            is PlayStateEvent.Seek -> {
                // Example: seeking to 10000 and then 20000 before either completes leaves pending
                // 20000 and history [10000].
                cancelDeferredSeek()
                pendingSeekPosition?.let { previous ->
                    seekHistory.add(previous)
                }
                pendingSeekPosition = state.position
                stopDurationTracking()
            }

            is PlayStateEvent.SeekComplete -> onSeekCompleted(state)
            else -> Unit
        }
    }

    /**
     * With pending 20000 and history [10000]: a completion at 10000 is removed from history and
     * ignored; a completion at 9800 drops the oldest entry 10000 and, as it matches nothing, is
     * treated as a possibly adjusted result of 20000 through a posted resolve that a newer seek
     * can still cancel.
     */
    private fun onSeekCompleted(state: PlayStateEvent.SeekComplete) {
        val completedPosition = state.position
        val pendingPosition = pendingSeekPosition
        // With no pending target there is nothing to wait for, so a start attempt is posted even
        // after a failure.
        if (pendingPosition == null) {
            if (state.resultCode < 0) {
                Logger2.w(
                    "TvVideoDuration",
                    "Seek failed without pending target: position=$completedPosition, resultCode=${state.resultCode}"
                )
            }
            postStartPlayback()
            return
        }
        if (completedPosition != pendingPosition && seekHistory.isNotEmpty()) {
            val matchedPosition = if (seekHistory.remove(completedPosition)) {
                completedPosition
            } else {
                seekHistory.removeAt(0)
            }
            Logger2.w(
                "TvVideoDuration",
                "Ignore superseded seek completion: requested=$matchedPosition, completed=$completedPosition, pending=$pendingPosition, resultCode=${state.resultCode}"
            )
            if (completedPosition != matchedPosition) {
                scheduleSeekResolve(pendingPosition)
            }
            return
        }
        // A failed or adjusted completion of the latest target still ends the seek and lets
        // tracking resume.
        if (state.resultCode < 0) {
            Logger2.w(
                "TvVideoDuration",
                "Seek failed: pending=$pendingPosition, completed=$completedPosition, resultCode=${state.resultCode}"
            )
        } else if (completedPosition != pendingPosition) {
            Logger2.w(
                "TvVideoDuration",
                "Seek position adjusted: pending=$pendingPosition, completed=$completedPosition"
            )
        }
        clearSeekState()
        postStartPlayback()
    }

    private fun onBufferState(state: BufferStateEvent.BufferStatus) {
        // Status 0 marks the start of buffering
        buffering = state.status == 0
        if (buffering) {
            stopDurationTracking()
        } else {
            // A deferred adjusted completion that resolveAdjustedSeek skipped while buffering is
            // settled here once buffering ends.
            if (deferredSeekCompletion == pendingSeekPosition && deferredSeekCompletion != null) {
                Logger2.w(
                    "TvVideoDuration",
                    "Resolve deferred seek completion after buffering: pending=$pendingSeekPosition"
                )
                clearSeekState()
            }
            postStartPlayback()
        }
    }

    private fun scheduleSeekResolve(pendingPosition: Long) {
        deferredSeekCompletion = pendingPosition
        // Removing first keeps at most one resolve queued.
        mainHandler.removeCallbacks(resolveDeferredSeekRunnable)
        mainHandler.post(resolveDeferredSeekRunnable)
    }

    private fun resolveAdjustedSeek() {
        val completedPosition = deferredSeekCompletion ?: return
        // A newer seek replaced the target, so the deferred completion no longer applies.
        if (pendingSeekPosition != completedPosition) {
            deferredSeekCompletion = null
            return
        }
        if (buffering) {
            // deferredSeekCompletion is kept, so the end of buffering resolves the seek in
            // onBufferState.
            return
        }
        Logger2.w(
            "TvVideoDuration",
            "Resolve deferred adjusted seek completion: pending=$completedPosition"
        )
        clearSeekState()
        postStartPlayback()
    }

    private fun cancelDeferredSeek() {
        deferredSeekCompletion = null
        mainHandler.removeCallbacks(resolveDeferredSeekRunnable)
    }

    /**
     * Removing before posting turns bursts of events into a single start attempt.
     */
    private fun postStartPlayback() {
        mainHandler.removeCallbacks(startPlaybackRunnable)
        Logger2.w("TvVideoDuration", "poststartPlaybackSegmentRunnable ")
        mainHandler.post(startPlaybackRunnable)
    }

    private fun cancelStartPlayback() {
        mainHandler.removeCallbacks(startPlaybackRunnable)
    }

    private fun startPlaybackSegment() {
        if (!playbackActive || !renderedCurrentStream || buffering || pendingSeekPosition != null) {
            Logger2.w("TvVideoDuration", "!isPlaybackActive ${!playbackActive} !hasRenderedCurrentStream ${!renderedCurrentStream} isBuffering $buffering pendingSeekPosition $pendingSeekPosition")
            return
        }

        // With no file, the attempt ends without logging.
        val videoFile = videoFileProvider() ?: return
        if (videoFile.md5.isBlank()) {
            Logger2.w("TvVideoDuration", "Skip video duration: md5 is empty")
            return
        }
        val resolution = resolutionProvider()
            ?.let { playResolution -> playResolution.toTvUbcResolution(videoFile) }
        if (resolution == null) {
            Logger2.w("TvVideoDuration", "Skip video duration: resolution is unavailable")
            return
        }

        Logger2.w("TvVideoDuration", "durationTracker.start $resolution ${videoFile.md5}")
        // A repeat with the same resolution, md5 and subtitle status keeps the open segment.
        durationTracker.start(
            resolution = resolution,
            md5 = videoFile.md5,
            playType = playTypeProvider(),
            subtitleStatus = subtitleStatusProvider()
        )
    }

    private fun stopDurationTracking() {
        // Dropping the queued start keeps a start attempt from opening a segment right after this
        // stop, until something posts again.
        cancelStartPlayback()
        durationTracker.stop()
    }

    /**
     * Also cancels any deferred resolve, so a cleared seek cannot be resolved later.
     */
    private fun clearSeekState() {
        cancelDeferredSeek()
        pendingSeekPosition = null
        seekHistory.clear()
    }
}
