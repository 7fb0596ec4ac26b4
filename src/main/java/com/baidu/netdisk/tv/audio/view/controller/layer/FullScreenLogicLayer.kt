/*
 * Watches for idle playback and calls setPreparing(true) on the view model once no key has been
 * pressed for timeoutMillis. A main-thread Handler drives two independent 200 ms polling loops:
 * tickRunnable, which runs while mutedLiveData is true and media is playing, and hideRunnable,
 * which runs while media is not playing. Messages, mute changes and errors start or stop the tick
 * loop, and a loading=true event arms the hide loop. A seeking=true event calls setPreparing(true)
 * at once. playerViewModel is set only when the context is an AudioPlayerActivity; otherwise
 * startFullScreenTimer always returns early.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.netdisk.tv.audio.core.error.AudioPlayError
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import androidx.lifecycle.ViewModelProvider

@Tag("FullScreenLogicLayer")
class FullScreenLogicLayer(context: Context):BaseLogicLayer(context) {
    /**
     * Created lazily by whichever loop starts first; before that, removeCallbacks calls are
     * skipped through the null-safe call.
     */
    private var handler: Handler? = null

    private var playerViewModel: AudioPlayerViewModel? = null
    /**
     * One threshold serves two checks: elapsed ticks × 200 ms, and the time since the activity's
     * last key press.
     */
    private var timeoutMillis = 3000L
    /**
     * Counts 200 ms ticks since the last start; both start and stop reset it to 0.
     */
    private var idleCounter = 0

    private val tickRunnable = Runnable {
        tickFullScreenTimer()
    }

    private val hideRunnable = Runnable {
        checkAutoHide()
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10003,
            20006 -> {
                stopFullScreenTimer()
            }
            20001 -> {
                startFullScreenTimer()
            }
            10009 -> {
                startFullScreenTimer()
            }

            10008 -> {
                stopFullScreenTimer()
            }

        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        (context as? AudioPlayerActivity)?.let { host ->
            val viewModel = ViewModelProvider(host).get(AudioPlayerViewModel::class.java)

            playerViewModel = viewModel

            viewModel.mutedLiveData.observe(host, Observer<Boolean> { muted ->
                onTimerToggle(muted)
            })

            viewModel.audioErrorLiveData.observe(host, Observer<AudioPlayError> { error ->
                onError(error)
            })

            viewModel.seekingLiveData.observe(host, Observer<Boolean> { showPanel ->
                onFullScreenRequested(showPanel)
            })

            viewModel.loadingLiveData.observe(host, Observer<Boolean> { isBuffering ->
                onPlayStateChanged(isBuffering)
            })

        }
    }

    private fun onFullScreenRequested(isSettingPannelShow: Boolean) {
        if (isSettingPannelShow) {
            playerViewModel?.setPreparing(true)
        }
    }


    /**
     * 状态为 true 且 mutedLiveData 为 false 时，重新 checkhide
     */
    private fun onPlayStateChanged(isLoading: Boolean?) {
        // Only a true value arms the hide loop, and only when muted is explicitly false; a null
        // mute value does not arm it.
        if (isLoading == true) {
            if (playerViewModel?.mutedLiveData?.value == false) {
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                // Removing before posting keeps at most one pending hideRunnable.
                handler?.removeCallbacks(hideRunnable)
                handler?.postDelayed(hideRunnable, 200)
            }
        }
    }

    private fun onTimerToggle(isMuted: Boolean) {
        if (!isMuted) {
            stopFullScreenTimer()
        } else {
            startFullScreenTimer()
        }
    }

    private fun onError(error: AudioPlayError?) {
        stopFullScreenTimer()
    }

    /**
     * 启动和停止自动全屏的计时器
     */
    private fun startFullScreenTimer() {
        // A null view model or a null/false mute value both stop the timer from starting.
        if (playerViewModel?.mutedLiveData?.value != true) {
            return
        }
        "开始切换全屏状态计时".d()
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Resetting the counter and removing any pending tick restarts the idle window from now,
        // with a single chain.
        idleCounter = 0
        handler?.removeCallbacks(tickRunnable)
        handler?.postDelayed(tickRunnable, 200)
    }

    private fun stopFullScreenTimer() {
        "停止切换全屏状态计时".d()
        // Only the tick loop is cancelled; a pending hideRunnable keeps polling.
        handler?.removeCallbacks(tickRunnable)
        idleCounter = 0
    }

    private fun tickFullScreenTimer() {
        "检查是否可以切换为全屏模式".d()
        val host = (context as? AudioPlayerActivity)
        val viewModel = playerViewModel
        val duration = viewModel?.vastDurationLiveData?.value ?: 0
        val position = viewModel?.adProgressLiveData?.value ?: 0
        // The counter must pass the threshold strictly: 15 ticks give 3000, not over 3000 ms,
        // while 16 ticks give 3200. Fewer than 11 units left, for example duration 100 and
        // position 95, skip the switch and keep ticking.
        if (duration - position > 10 && idleCounter * 200L > timeoutMillis) {
            val isPlaying = viewModel?.vastView?.isPlaying == true
            // If the host is missing, the last key time counts as 0, so the idle time is the full
            // epoch time and always exceeds the timeout.
            val idleMills = System.currentTimeMillis() - (host?.lastKeyDownEventTime ?: 0L)
            if (isPlaying && idleMills > timeoutMillis) {
                viewModel?.setPreparing(true)
                "---可以切换为全屏模式---".d()
                return
            }
        }

        val isPlaying = viewModel?.vastView?.isPlaying == true
        // The chain ends when playback stops and resumes only through another startFullScreenTimer
        // call.
        if (!isPlaying) {
            "---不在播放中，不继续计时---".d()
            return
        }
        // 没有过max，继续计时
        idleCounter ++
        handler?.removeCallbacks(tickRunnable)
        handler?.postDelayed(tickRunnable, 200)
    }

    private fun checkAutoHide() {
        val host = (context as? AudioPlayerActivity)
        val viewModel = playerViewModel
        val isPlaying = viewModel?.vastView?.isPlaying == true

        // When not playing and idle past the timeout, setPreparing fires once and the loop ends.
        if (!isPlaying && System.currentTimeMillis() - (host?.lastKeyDownEventTime ?: 0L) > timeoutMillis) {
            viewModel?.setPreparing(true)
            return
        }
        // Once playback resumes, the hide loop stops without acting; otherwise it polls again in
        // 200 ms while a key was pressed recently.
        if (viewModel?.vastView?.isPlaying == true) {
            return
        }
        handler?.removeCallbacks(hideRunnable)
        handler?.postDelayed(hideRunnable, 200)
    }
}
