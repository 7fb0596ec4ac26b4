package com.baidu.netdisk.tv.view.controller.layer

import android.os.Handler
import android.os.Message
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerPrefs
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.tv.video.tracking.VideoDurationTracker
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频播放控制层，核心播放逻辑
 */
@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {

    private var vastView: VideoVastView? = null
    private var currentResolution: VideoPlayResolution? = null
    private val tracker = VideoDurationTracker()

    private var isSubtitleOn: Boolean = false
    private var duration: Int = 0
    private var blackScreenCount = 0
    private var handler: Handler? = null
    private val timeoutRunnable = Runnable { }

    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * 观察播放状态变化
     */
    private fun observeViewModel() {
        // Observers are registered only when the context is a VideoPlayerActivity.
        val activity = context as? VideoPlayerActivity ?: return
        videoPlayerViewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]

        videoPlayerViewModel?.playState?.observe(activity, Observer { isPlaying ->
            if (isPlaying) {
                startVastPlayback()
            } else {
                pauseVastPlayback()
            }
        })

        videoPlayerViewModel?.currentVideoFile?.observe(activity, Observer {
            KernelLog.w("TvVideoDuration", " videoPlayerViewModel?.currentVideoFile?.observe")
            // A new file resets tracking and stops the current view before anything else plays.
            tracker.resetAll()
            vastView?.stop()
        })

        // A null duration keeps the previous value.
        videoPlayerViewModel?.videoDuration?.observe(activity, Observer { it ?: return@Observer
            duration = it
        })

        videoPlayerViewModel?.trackingEnabled?.observe(activity, Observer { enabled ->
            if (enabled == true) {
                tracker.schedulePlaybackStart()
            }
        })

        videoPlayerViewModel?.loadingFinished?.observe(activity, Observer {
            updateHdrBadge()
        })

    }

    /**
     * 开始播放
     */
    private fun startVastPlayback() {
        // Play state can be posted again while already playing; play() is then skipped.
        vastView?.let { vast ->
            if (vast.isPlaying) {
                return
            }
            vast.play()
        }
        updateHdrBadge()
    }

    /**
     * 暂停播放
     */
    private fun pauseVastPlayback() {
        vastView?.let { vast ->
            if (vast.isPlaying){
                vast.pause()
            }
        }
    }

    /**
     * 重建 VideoVastView
     */
    private fun recreateVastView(protocol: Int) {

        // The tracker is released before the old view is stopped and destroyed. It is bound to the
        // new view only after that view is initialised.
        tracker.release()

        vastView?.stop()
        vastView?.destroyPlayer()

        vastView = VideoVastView(context).also { v ->
            videoPlayerViewModel?.attachVastView(v)
            v.initVastView(
                v.context,
                protocol,
                videoPlayerViewModel?.acquireStatRecorder()
            )
            v.setLogRelationIds("", "2143", videoPlayerViewModel?.relationId)
        }
        vastView?.let { tracker.bind(it) }

        observePlayerStates()
    }

    /**
     * 准备开始播放
     */
    private fun onVastPrepared() {
        d("onCurrentVastPrepare")
        vastView?.let { vast ->
            currentResolution?.let { resolution ->
                applyLutAndNisSettings(vast, resolution)
            }
        }
        if (videoPlayerViewModel?.isResolutionChanging == true) {
            val superResolution =  videoPlayerViewModel?.resolution?.value

            // Recorded only once, on the first switch away from super resolution, because the
            // stored timestamp key blocks every later report.
            if (superResolution == VideoPlayResolution.RESOLUTION_SUPER
                && currentResolution != VideoPlayResolution.RESOLUTION_SUPER
                && !AppConfig.sharedPrefs().has("video_time_first_change_from_super_res_to_other")){
                val nowTime = System.currentTimeMillis()
                AppConfig.sharedPrefs().putLong(
                    "video_time_first_change_from_super_res_to_other",
                    nowTime
                )
                val path = videoPlayerViewModel?.currentVideoFile?.value?.serverPath
                val duration = videoPlayerViewModel?.currentVideoFile?.value?.duration
                HomeUbcStats.switchEnhance(
                    path,
                    duration
                )
            }
            // During a resolution change the rebuilt view joins the layout only here, once it is
            // prepared. Recreating it does not add it.
            vastView?.let {
                addView(it)
            }
            d("is changing resolution, currentVastView play,id: ${vastView?.id}")
            vastView?.play()

            videoPlayerViewModel?.setBuffering(false)

            // Prepare has succeeded, so the pending timeout is cancelled.
            handler?.removeCallbacks(timeoutRunnable)

            vastView?.putAudioFocusListener()

            videoPlayerViewModel?.resolution?.value?.let{
                switchResolution2(it)
                logMessage("切换清晰度成功，记录清晰度：" + it.value)
                VideoPlayerPrefs.saveResolution(it)
                resolveResolutionType(it)
            }
            // The subtitle flag is true after a resolution switch and false on a direct start.
            isSubtitleOn = true
        } else {
            d("直接起播，vast prepare了, id: ${vastView?.id}")

            vastView?.let { vast ->
                ClarityUtils.speedUpRateOf(vast.playRate)?.let { rate ->
                    videoPlayerViewModel?.speedUpRate?.value = rate
                }
            }

            val seekPosition = videoPlayerViewModel?.seekPosition?.value
            // A null seek position also passes this check and seeks to 0. Resetting it to 0
            // afterwards means the position is applied only on this prepare.
            if (seekPosition != 0L) {
                vastView?.seekTo(videoPlayerViewModel?.seekPosition?.value ?: 0)
                videoPlayerViewModel?.seekPosition?.value = 0
            }
            isSubtitleOn = false
        }

        // Every successful prepare restarts the black-screen count.
        blackScreenCount = 0

        videoPlayerViewModel?.setDebugInfo(vastView?.debugInfo?.toString() ?: "")

        mediaLayerGroup?.onLayerSendMessage(
            Message().apply {
                what = 20001
            }
        )

        startQueryVast()

        videoPlayerViewModel?.setResumeFlag(false)
        // The pending position is cleared only when positive, so zero or null leaves it untouched.
        if ((videoPlayerViewModel?.pendingPosition ?: 0) > 0) {
            videoPlayerViewModel?.setPendingPosition(0)
        }
        val super_resolution = videoPlayerViewModel?.resolution?.value
        // Unlike the one-time switch report above, this flag and stat are written on every prepare
        // while super resolution is selected.
        if (super_resolution == VideoPlayResolution.RESOLUTION_SUPER) {
            AppConfig.sharedPrefs().putBoolean("video_has_play_use_super_res", true)

            val path = videoPlayerViewModel?.currentVideoFile?.value?.serverPath
            val duration = videoPlayerViewModel?.currentVideoFile?.value?.duration
            HomeUbcStats.enhancePlay(
                path,
                duration
            )
        }

        syncSoundEffect()

    }

    // --- Resolution Switching ---

    private fun notifyResolutionChanged(
        resolution: VideoPlayResolution,
        file: VideoFile?
    ) {
        showToast(
            context,
            "清晰度已成功切换至 ${ClarityUtils.toDisplayName(resolution, file)}",
            ClarityUtils.isSuperResolution(resolution) || resolution == VideoPlayResolution.RESOLUTION_1080P
        )
    }

    private fun switchResolution2(it: VideoPlayResolution){
        // Other resolutions toast right away. Super resolution first resets the window flags and
        // passes the toast as a callback in the message.
        if (!ClarityUtils.isSuperResolution(it)){
            notifyResolutionChanged(it, videoPlayerViewModel?.currentVideoFile?.value)
        }else{
            resetUiFramework()
            mediaLayerGroup?.sendMessage(
                Message().apply {
                    what = 20017
                    obj = { notifyResolutionChanged(it, videoPlayerViewModel?.currentVideoFile?.value) }
                }
            )
        }
    }

    private fun resetUiFramework(){
        // A null windowFlags returns before uiFlags is reset. A value of zero or below skips
        // setWindowFlags but still sets uiFlags to -1.
        val flag = videoPlayerViewModel?.windowFlags ?: return
        if (flag > 0) {
            val framework = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            framework?.setWindowFlags(flag)
        }
        videoPlayerViewModel?.uiFlags = -1
    }

    private fun applyPlayRate(rate: SpeedUpRate) {
        vastView?.let { it.playRate = rate.value }
    }
}
