package com.baidu.netdisk.tv.view.controller.layer

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.subtitle.SubtitleSettings
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.tracking.VideoDurationTracker
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频播放控制逻辑层级,开启播放，设置播放参数
 */
@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {
    private var vastView: VideoVastView? = null
    private lateinit var rootView: ViewGroup
    private lateinit var hdrBadge: ImageView
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /** 当前清晰度，用于重新启动播放 */
    private var currentResolution: VideoPlayResolution? = null
    private var canSeek = false
    private var fastProgressUpdate = false
    /** 上次状态 */
    private var lastState = 0
    /**
     * 切换清晰度时保存的播放位置（毫秒）
     */
    private var savedPosition: Long? = null

    /**
     * 切换清晰度超时处理
     */
    private val timeoutRunnable = Runnable {
        savedPosition = null
    }

    /** 切换解码模式标记*/
    private var decodeChanging = false

    /** 总时长(秒) */
    private var duration: Int = 0

    private var handler: Handler? = null

    private val tracker: VideoDurationTracker = VideoDurationTracker()

    /** 画面比例模式 */
    private var vastViewSizeMode: ISettingConstant.VastViewSizeMode? = null

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        rootView = rootLayout.findViewById(R.id.vast_view_layout)
        rootView.setOnClickListener { handleKeyOk() }
        hdrBadge = rootLayout.findViewById(R.id.badge_hdr)
        observeViewModel()

    }

    override fun handleKeyLeft(): Boolean {
        // Returning false leaves the key unconsumed when seeking is not allowed.
        if (!canSeek) return false
        videoPlayerViewModel?.setSeekForward(false)
        videoPlayerViewModel?.getSeekBarVisible()?.value = true
        videoPlayerViewModel?.setKeySeekPosition(getCurrentPosition())
        return dealWithOnKeyLeft()
    }

    override fun handleKeyOk(): Boolean {
        return dealWithOnKeyOk()
    }

    override fun handleMessage(msg: Message) {
        "handle msg ${msg.what}".d()
        when (msg.what) {
            10001,
            10002 -> {
                Logger2.w("TvVideoDuration", "MEDIA_GROUP_MSG_START_PLAY")
                // A switch on a live view keeps the overall play time and resets only rendered
                // time; a fresh start, or a switch with no view yet, resets everything.
                if (msg.what == 10002 && vastView != null) {
                    // 切清晰度重启播放，视频时间重置
                    tracker.resetRendered()
                } else {
                    tracker.resetAll()
                }
                // A message without a resolution ends here after the tracker reset, leaving
                // currentResolution unchanged.
                val resolution = msg.obj as? VideoPlayResolution ?: run {
                    resetUiFramework()
                    return
                }
                currentResolution = resolution
                logMessage("收到起播(切换)消息，清晰度：$resolution")
                val vastId = resolutionToCode(resolution)
                logMessage("收到起播(切换)消息，vastId：$vastId")
                // 切换清晰度
                if (msg.what == 10002) {
                    // Stays null when no view exists, so a switch with no view has no position to
                    // restore.
                    savedPosition = vastView?.currentPosition
                    // 切换清晰度前释放当前 VAST 音频焦点
                    vastView?.cleanAudioFocusListener()
                    // Created lazily on the main looper, and only by a resolution switch; until
                    // then the cleanup in 10003 has nothing to clear.
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    // Removing before posting keeps at most one timeout pending; 30000 ms after
                    // the latest switch the saved position is dropped.
                    handler?.removeCallbacks(timeoutRunnable)
                    handler?.postDelayed(timeoutRunnable, 30000L)
                } else {
                    savedPosition = null
                }

                val type = when (resolution) {
                    VideoPlayResolution.RESOLUTION_360P -> "qingxi_360p"
                    VideoPlayResolution.RESOLUTION_480P -> "qingxi_480p"
                    VideoPlayResolution.RESOLUTION_720P -> "qingxi_720p"
                    VideoPlayResolution.RESOLUTION_1080P -> "qingxi_1080p"
                    VideoPlayResolution.RESOLUTION_2K -> "qingxi_2k"
                    VideoPlayResolution.RESOLUTION_4K -> "qingxi_4k"
                    VideoPlayResolution.RESOLUTION_SUPER -> "qingxi_super"
                    VideoPlayResolution.RESOLUTION_ORIGIN -> "qingxi_origin"
                }
                UBCStatistics.___5("3763","home","clk","videoplayer",type,AccountInfo.level.toString())
                // A 10002 with no view falls through to a full start, exactly like 10001; code 105
                // needs the original view.
                if (msg.what == 10002 && vastView != null) {
                    switchResolution(resolution)
                } else if (vastId == 105) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(vastId)
                }
            }
            10003 -> {
                tracker.release()
                resetUiFramework()
                // The speed is stored back as NORMAL, so a later session starts at normal speed.
                AppConfig.getInstance().putFloat("video_player_last_speed", SpeedUpRate.NORMAL.value)
                vastView?.stop()
                vastView?.setUpdateM3u8Listener(null)
                vastView?.destroyPlayer()
                handler?.removeCallbacksAndMessages(null)
            }

            10004 -> {
                tracker.resetPlayback()
                pauseVastPlayback()
            }

            10005     -> applyPlayRate(msg.obj as SpeedUpRate)

            20010   -> applySubtitle(msg, 1)
            20008   -> applySubtitle(msg, 2)

            20020 -> vastView?.applySubtitleOffsetMs(msg.arg1)

            20019 -> vastView?.applySubtitleBgOpacity(msg.arg1)

            20018 -> vastView?.applySubtitleTextSizeLevel(msg.arg1)

            20009 -> {
                val activity = context as? VideoPlayerActivity ?: return
                // 目标进度（秒），超出总时长时退到结尾前3秒
                val recover = ((videoPlayerViewModel?.getSeekStartSecond() ?: 0) + (videoPlayerViewModel?.getSeekOffsetSecond()?.value ?: 0))
                    .takeIf { it < duration }
                    ?: (duration - 3).takeIf { it >= 0 }
                    ?: 0
                videoPlayerViewModel?.setSeekFinished(true)
                val targetTimeMillis = recover * 1000L
                // Strictly below, so a target equal to the player's duration is not sought here.
                if (targetTimeMillis < (vastView?.duration ?: 0L)) {
                    vastView?.seekTo(targetTimeMillis)
                }
                // The player's length in ms can be shorter than the total duration in seconds. A
                // target past it but inside the total is sought to the player's end with a 3000 ms
                // toast. Neither seek happens while the player reports no length.
                if ((vastView?.duration ?: -1L) > 0L) {
                    if ((targetTimeMillis > (vastView?.duration ?: 0L)) && (recover < duration)) {
                        vastView?.seekTo(vastView?.duration ?: 0L)
                        ServiceRegistry.get<IUiFrameworkService>("ui_framework")?.showTimedToast(
                            activity,
                            activity.resources.getString(R.string.video_seek_transcode_toast),
                            3000L
                        )
                    }
                }
                if (vastView?.isPaused == true) {
                    resumePlayback()
                }
                // The offset goes back to 0 so the next key seek starts from a clean offset.
                lastState = 0
                videoPlayerViewModel?.getSeekOffsetSecond()?.value = 0
            }

            20004 -> {
                val mode = msg.obj as? DecodeMode ?: return
                videoPlayerViewModel?.saveVastStartPlayType("change_decode")
                // Set before the switch starts.
                decodeChanging = true
                switchDecodeMode(mode)
            }

            20005 -> {
                videoPlayerViewModel?.let { viewModel ->
                    viewModel.setRetryCount(viewModel.getRetryCount() + 1)
                    val position = vastView?.currentPosition ?: 0L
                    // Only a positive position is stored, so a 0 from a failed start does not
                    // overwrite an earlier resume point.
                    if (position > 0L) {
                        viewModel.getResumePosition().value = position
                    }
                }
                videoPlayerViewModel?.setRetrying(true)
                // Retry count and retrying flag are already updated even when no resolution was
                // ever started.
                val resolution = currentResolution ?: return
                val vastId = resolutionToCode(resolution)
                if (vastId == 105) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(vastId)
                }
            }

            10011 -> {
                "Got message MEDIA_GROUP_MSG_CHANGE_DISPLAY".d()
                val mode = msg.obj as? ISettingConstant.VastViewSizeMode ?: return
                // The mode is kept even when no view exists yet.
                vastViewSizeMode = mode
                if (vastView != null) {
                    vastView?.setVastViewSizeMode(mode)
                    "Set ratio to vast view: ${mode.name}".d()
                }
            }

            20002    -> fastProgressUpdate = true

            20003   -> fastProgressUpdate = false

            10017   -> {
                val effect = msg.obj as? VideoSoundEffect ?: return
                applySoundEffect(effect)
            }

            10018    -> startVastPlayback()

            20023 -> {
                val url = msg.obj as? String
                // An empty or missing URL falls back to one built from the current video; with no
                // current video nothing happens.
                val finalUrl = url?.takeIf { it.isNotEmpty() } ?: run {
                    videoPlayerViewModel?.getCurrentVideo()?.value?.let { file ->
                        M3u8UrlBuilder.buildSubtitleUrl(file.serverPath, file.fsid)
                    }
                } ?: return

                vastView?.addListener(object : IPlayer.IChangeSubtitleListListener {
                    override fun onChangeSubtitleList(
                        player: IPlayer?,
                        flag: Int,
                        count: Int,
                        trackName: String?
                    ) {
                        // One-shot listener: it removes itself on the first callback, then sends
                        // 10022.
                        vastView?.removeListener(this)
                        mediaLayer?.sendMessage(Message().apply { what = 10022 })
                    }
                })

                vastView?.refreshPaninsideSubtitle(finalUrl)
            }
        }
    }

    private fun applySubtitleSettings() {
        vastView?.applySubtitleTextSizeLevel(SubtitleSettings.getSizeLevel())
        vastView?.applySubtitleBgOpacity(SubtitleSettings.getBgOpacity())
        vastView?.applySubtitleOffsetMs(SubtitleSettings.getOffsetMs())
    }

    private fun applySubtitle(msg: Message, type: Int) {
        // Only a non-String object is ignored; an empty string goes on and disables subtitles.
        val url = msg.obj as? String ?: return
        if (vastView != null) {
            // The listener is registered only when a view exists and removes itself after the
            // first change.
            vastView?.addListener(object : IPlayer.IChangeSubtitleListener {
                override fun onChangeSubtitle(
                    player: IPlayer?,
                    flag: Int,
                    trackIndex: Int,
                    trackName: String?
                ) {
                    vastView?.removeListener(this)
                    tracker.onSubtitleChanged()
                    val msgLayer = mediaLayer
                    if (msgLayer != null) {
                        val m = Message()
                        val urlLocal = url
                        m.what = 10013
                        // An empty URL reports -10101 in place of the player's flag.
                        m.obj = if (TextUtils.isEmpty(urlLocal)) -10101 else flag
                        msgLayer.sendMessage(m)
                    }
                }
            })
        }
        if (TextUtils.isEmpty(url)) {
            vastView?.disableSubtitle()
        } else {
            vastView?.changeSubtitle(type, url)
            // Size, background opacity and offset are applied after the track change.
            applySubtitleSettings()
            UBCStatistics.___5("3763", "home", "clk", "videoplayer", "subtitle_dis",AccountInfo.level.toString())
        }
    }
}
