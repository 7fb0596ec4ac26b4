package com.baidu.netdisk.videotest.testcontrol.playtest

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.vast.BufferStateEvent
import com.baidu.netdisk.tv.core.common.vast.PlayStateEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.videotest.testcontrol.ITestStep
import com.baidu.netdisk.videotest.testcontrol.TestContext
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i

/**
 * Base for one play test. It plays H.265 unless an earlier step set h265Failed on the shared
 * TestContext, shows a buffering overlay, and asks yes/no questions after the timeout. Finished
 * runs post Result(true, bundle). An abort posts Result(false, null).
 */
@Tag("BaseVideoPlayTest")
abstract class VideoTestStep : ITestStep {
    /** Set once the player reports the play state. */
    private var hasPlayed = false

    /** Whether this step is aborted. */
    private var aborted = false

    /** The context where the test runs on. */
    private var testContext: TestContext? = null

    /** The video view playing the test video. */
    private var vastView: VideoVastView? = null

    /** The text view shown while the video is buffering. */
    private var loadingView: View? = null

    /** Accumulates the data reported with the result. */
    private val resultBundle = Bundle()

    /** The observable variable holding the test result. */
    private val resultLiveData = MutableLiveData<ITestStep.Result>()

    /** Controls whether the loading view is shown. */
    private val playReady = MutableLiveData(true)

    /** Listens for buffer state changings. */
    private val bufferObserver = Observer<BufferStateEvent> { onBufferStateChanged(it) }

    /** Listens for play state changings. */
    private val playStateObserver = Observer<PlayStateEvent> { onPlayStateChanged(it) }

    /** Observes when to show or hide the loading view. */
    private val loadingObserver = Observer<Boolean> { updateLoadingVisibility(it) }

    /**
     * Runs video test step.
     */
    override fun runStep(
        testContext: TestContext,
        viewContainer: ViewGroup
    ): MutableLiveData<ITestStep.Result> {
        this.testContext = testContext

        val context = viewContainer.context
        // Create the VastView and start playing a video.
        createVastView(context, testContext.sessionId).also { vastView ->
            this.vastView = vastView
            // observeForever has no lifecycle owner, so these observers stay attached until
            // removeObserver is called.
            vastView.playState.observeForever(playStateObserver)
            vastView.bufferState.observeForever(bufferObserver)
            addVideoWithLoading(viewContainer, vastView)
            // h265Failed is set by onBlackScreenYes and onSmoothStutter on the shared TestContext,
            // so after one step reports H.265 trouble, every later step starts on the H.264 file.
            val filePath = ServerAddress.apply(if (testContext.h265Failed) { getH264Url() } else { getH265Url() })
            vastView.setFilePath(filePath)
            logMessage("Set file path: $filePath")
            // Records which file this step actually played, read from h265Failed at start.
            resultBundle.putBoolean("using_h265", !testContext.h265Failed)
            resultBundle.putString("url", filePath)
            vastView.start()
            // playReady starts true, so the overlay shows until the Play event posts false.
            playReady.postValue(true)
            "Vast init finished, start playing ${if (testContext.h265Failed) { "H264" } else { "H265" }} video: $filePath".d()
        }
        // Returned before any value is set. A dialog answer, an early error or abort sets it
        // later.
        return resultLiveData
    }

    /**
     * Aborts this test and releases the player.
     */
    override fun abort() {
        "Abort!".i()
        // Set before the result and release, so a timeout already queued on the main looper
        // returns without pausing or asking.
        aborted = true
        // false with a null bundle separates an abort from completed runs, which always post true
        // with the bundle.
        resultLiveData.value = ITestStep.Result(false, null)
        releasePlayer()
    }

    /**
     * Releases the video player.
     */
    private fun releasePlayer() {
        // Does nothing if runStep has not created a view yet.
        vastView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.stop()
            it.destroyPlayer()
            it.playState.removeObserver(playStateObserver)
        }
    }

    /**
     * Defines the speedup rate of test video.  This will be used to create a [VideoVastView].
     */
    open fun getSpeedUpRate() = SpeedUpRate.NORMAL

    /**
     * The H.264 video URL to show in this test step. Used when device fails playing H.265.
     */
    abstract fun getH264Url(): String

    /**
     * The test video URL to show in this test step, encoded by H.265.
     */
    abstract fun getH265Url(): String

    /**
     * The time after playback starts before the black screen dialog is shown.
     */
    open fun getTimeoutMillis() = 10000L

    /**
     * Creates and initializes a [VideoVastView].
     *
     * @param context The context to initialize.
     * @param sessionId The video session ID.
     * @return A [VideoVastView] instance.
     */
    private fun createVastView(context: Context, sessionId: String): VideoVastView {
        val vastView = VideoVastView(context)
        vastView.initVastView(context, 1, null)
        vastView.setVideoVastViewSetting()
        vastView.setUid(AccountUtils.getInstance().uid)
        vastView.setClientType(RequestCommonParams.getClientType())
        vastView.setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)
        vastView.setFrameDrop(2)
        vastView.setAutoPlay(false) // Play manually once the player is prepared.
        // The subclass's rate applies from the first frame.
        vastView.setPlayRate(getSpeedUpRate().value)
        vastView.setLogRelationIds("", "2143", sessionId)
        return vastView
    }

    /**
     * Shows a black screen dialog asking for user's choice of more information.
     *
     * Abort video test if no top activity is found.
     */
    private fun showBlackScreenDialog() {
        // The dialog needs a live activity. Without one the step aborts and posts Result(false,
        // null).
        val topActivity = OldBaseActivity.getTopActivity()
        if (topActivity == null || topActivity.isFinishing) {
            abort()
            return
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (topActivity.isDestroyed) {
                abort()
                return
            }
        }
        // If no ui_framework service is registered, nothing is shown and the result stays unset
        // until abort.
        val uiService = (ServiceRegistry.getServices()
                ["ui_framework"]) as? IUiFrameworkService
        uiService?.showCancelableDialog(
            topActivity,
            -1,
            topActivity.getString(R.string.test_title_black_screen),
            null,
            topActivity.getString(R.string.test_button_yes),
            ::onBlackScreenYes,
            topActivity.getString(R.string.test_button_no),
            ::onBlackScreenNo,
            false
        )?.show()
    }

    /**
     * Handles dialog result if black screen (image correctness is wrong).
     */
    private fun onBlackScreenYes(view: View) {
        // A black screen ends the step here, so the bundle lacks buffer_healthy and smooth.
        resultBundle.putBoolean("image_correct", false)
        // Mark H.265 playback as failed so that later steps use the H.264 video.
        testContext?.h265Failed = true
        // LiveData setValue calls observers synchronously, so the player is released before anyone
        // reacts to the result.
        releasePlayer()
        resultLiveData.value = ITestStep.Result(true, resultBundle)
    }

    /**
     * Handles dialog result if image is correct; shows the buffer dialog.
     */
    private fun onBlackScreenNo(view: View) {
        resultBundle.putBoolean("image_correct", true)
        showBufferDialog()
    }

    /**
     * Shows a buffer unhealthy dialog asking for user's choice of more information.
     *
     * Abort video test if no top activity is found.
     */
    private fun showBufferDialog() {
        val topActivity = OldBaseActivity.getTopActivity()
        if (topActivity == null || topActivity.isFinishing) {
            abort()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (topActivity.isDestroyed) {
                abort()
                return
            }
        }
        val uiService = (ServiceRegistry.getServices()
                ["ui_framework"]) as? IUiFrameworkService
        uiService?.showCancelableDialog(
            topActivity,
            -1,
            topActivity.getString(R.string.test_title_buffer),
            null,
            topActivity.getString(R.string.test_button_yes),
            ::onBufferUnhealthy,
            topActivity.getString(R.string.test_button_no),
            ::onBufferHealthy,
            false
        )?.show()
    }

    /**
     * Handles dialog result if buffer is unhealthy; shows another dialog.
     */
    private fun onBufferUnhealthy(view: View) {
        // Both buffer answers lead to the smoothness question; only the stored flag differs.
        resultBundle.putBoolean("buffer_healthy", false)
        showSmoothDialog()
    }

    /**
     * Handles dialog result if buffer is healthy; shows another dialog.
     */
    private fun onBufferHealthy(view: View) {
        resultBundle.putBoolean("buffer_healthy", true)
        showSmoothDialog()
    }

    /**
     * Shows a video smoothness dialog asking for user's choice of more information.
     *
     * Abort video test if no top activity is found.
     */
    private fun showSmoothDialog() {
        val topActivity = OldBaseActivity.getTopActivity()
        if (topActivity == null || topActivity.isFinishing) {
            abort()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (topActivity.isDestroyed) {
                abort()
                return
            }
        }
        val uiService = (ServiceRegistry.getServices()
                ["ui_framework"]) as? IUiFrameworkService
        uiService?.showCancelableDialog(
            topActivity,
            -1,
            topActivity.getString(R.string.test_title_smooth),
            null,
            topActivity.getString(R.string.test_button_yes),
            ::onSmoothStutter,
            topActivity.getString(R.string.test_button_no),
            ::onSmoothFine,
            false
        )?.show()
    }

    /**
     * Handles dialog result if playback stutters; finishes test.
     */
    private fun onSmoothStutter(view: View) {
        // A stutter marks H.265 as failed like a black screen does, but all three answers are
        // already recorded.
        resultBundle.putBoolean("smooth", false)
        // Mark H.265 playback as failed so that later steps use the H.264 video.
        testContext?.h265Failed = true
        releasePlayer()
        resultLiveData.value = ITestStep.Result(true, resultBundle)
    }

    /**
     * Handles dialog result if smooth (fluctuancy is correct); finishes test.
     */
    private fun onSmoothFine(view: View) {
        resultBundle.putBoolean("smooth", true)
        releasePlayer()
        resultLiveData.value = ITestStep.Result(true, resultBundle)
    }

    /**
     * Called when buffer state is changed.
     */
    private fun onBufferStateChanged(state: BufferStateEvent) {
        when (state) {
            is BufferStateEvent.BufferStatus -> {
                // Status 0 posts true, which shows the buffering overlay. Any other status hides
                // it.
                playReady.postValue(state.status == 0)
            }
            else -> {}
        }
    }

    /**
     * Called when play state is changed.
     */
    private fun onPlayStateChanged(state: PlayStateEvent) {
        when (state) {
            is PlayStateEvent.Play -> {
                "State play".d()
                // From here on, errors no longer end the step. The timeout counts from Play, not
                // from start(), so with the default 10000 ms the first question appears 10 s into
                // playback.
                hasPlayed = true
                playReady.postValue(false)
                // Show the black screen dialog once the timeout has passed.
                Handler(Looper.getMainLooper()).postDelayed(
                    { onPlayTimeout() },
                    getTimeoutMillis()
                )
            }
            is PlayStateEvent.Pause -> {
                "State pause".d()
            }
            is PlayStateEvent.Start -> {
                "State start".d()
            }
            is PlayStateEvent.Stop -> {
                "State stop".d()
            }
            is PlayStateEvent.Seek -> {
                "State seek".d()
            }
            is PlayStateEvent.Prepared -> {
                "State prepared".d()
                // Autoplay is off, so this call is what starts playback after preparation.
                vastView?.play()
            }
            is PlayStateEvent.Complete -> {
                "State complete".d()
            }
            is PlayStateEvent.SeekComplete -> {
                "State seek complete".d()
            }
            is PlayStateEvent.HardDecodeError -> {
                "State hard decode error: ${state.errorNum}".d()
                recordErrorNumber("hard_decode_error_number", state.errorNum)
            }
            is PlayStateEvent.Error -> {
                "State error: ${state.errorNum}".d()
                recordErrorNumber("error_number", state.errorNum)
            }
            is PlayStateEvent.AudioFocusChange -> {
                "State audio focus changed: ${state.focusChange}".d()
            }
            is PlayStateEvent.VideoRenderStart -> {
                "State render start".d()
            }
            else -> {
                "Other player state: $state".d()
            }
        }
    }

    /**
     * Called when time's up; unless aborted, pauses the video and shows the black screen dialog.
     */
    private fun onPlayTimeout() {
        if (aborted) {
            return
        }
        "Time's up, show dialog".d()
        // Holds the picture still while the user answers.
        vastView?.pause()
        showBlackScreenDialog()
    }

    private fun updateLoadingVisibility(ready: Boolean) {
        // playReady true shows the overlay. GONE also drops it from layout so it takes no space.
        loadingView?.visibility = if (ready) { View.VISIBLE } else { View.GONE }
    }

    /**
     * Before the first Play event, an error ends the step at once with error_before_play. After
     * Play, the code is only stored and the dialogs still follow. A later error under the same key
     * overwrites the earlier value.
     */
    private fun recordErrorNumber(field: String, errorNum: Int) {
        resultBundle.putInt(field, errorNum)
        if (!hasPlayed) {
            // If error comes before first time play, kill it and finish step.
            playReady.removeObserver(loadingObserver)
            resultBundle.putBoolean("error_before_play", true)
            resultLiveData.value = ITestStep.Result(true, resultBundle)
            releasePlayer()
        }
    }

    /**
     * Adds a [VideoVastView] into the [ViewGroup], with a loading view on top.
     */
    private fun addVideoWithLoading(viewGroup: ViewGroup, videoView: View) {
        videoView.setBackgroundColor(
            videoView.context.resources.getColor(R.color.black)
        )
        // addView without params applies default params, which are replaced just below.
        viewGroup.addView(videoView)
        videoView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).also { lp ->
            lp.width = viewGroup.measuredWidth
            // Pins the video to the container's current measured size instead of MATCH_PARENT. It
            // is 0 by 0 if the container has not been measured yet.
            lp.height = viewGroup.measuredHeight
        }

        val loadingView = TextView(viewGroup.context).also { textView ->
            textView.text = textView.context.getString(R.string.test_video_buffering)
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleDesignWidth(32).toFloat()
            )
            // CENTER_IN_PARENT takes effect only when the container is a RelativeLayout.
            textView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also { lp ->
                lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        // Added after the video so it draws on top of it.
        viewGroup.addView(loadingView)
        this.loadingView = loadingView
        // playReady already holds true, so observeForever delivers it at once and the overlay is
        // visible from the start.
        playReady.observeForever(loadingObserver)
    }

    private fun logMessage(msg: String) {
        XLogManager.instance.log(msg)
    }
}
