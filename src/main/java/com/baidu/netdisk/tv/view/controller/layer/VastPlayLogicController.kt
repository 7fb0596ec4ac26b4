/*
 * Drives playback for one screen through a VideoVastView player. Layer-group messages arrive in
 * dispatchMessage and either build a fresh player (initSmoothVastView or initOriginalVastView,
 * which recreate the view, configure URL, headers, P2P, cache and start position, then start it)
 * or act on the current one (seamless resolution switch, seek commit, decode switch, subtitles,
 * speed, sound effect). Player events come back through LiveData observers into handleVastState,
 * onVastEvent and onVastMessage, which update the shared VideoPlayerViewModel and send messages to
 * other layers. A handler keeps the time-based work: the 30 s switch timeout, the 80 ms long-press
 * seek loop, progress polling, the debounced sound-effect re-apply and badge hiding. rootView and
 * hdrBadge are lateinit, so bindContentView (or attachActivity/initView for the badge) must run
 * before any path that attaches the player view or touches the HDR badge.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.baidu.android.common.util.CommonParam
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.CookieBuilder
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.business.extension.appendQueryParams
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigManager
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils
import com.baidu.netdisk.tv.core.common.constant.AdVastStatus
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.core.common.constant.isSuperResolution
import com.baidu.netdisk.tv.core.common.vast.BufferStateEvent
import com.baidu.netdisk.tv.core.common.vast.PlayStateEvent
import com.baidu.netdisk.tv.core.common.vast.OtherStateEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.error.PlayerError
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.util.isHttpUrl
import com.baidu.netdisk.tv.core.viewmodel.saveResolution
import com.baidu.netdisk.tv.core.viewmodel.saveSoundEffect
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.subtitle.SubtitleSettings
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.h265.DetectResultStore
import com.baidu.netdisk.tv.video.hdr.HdrSupport
import com.baidu.netdisk.tv.video.tracking.VideoDurationTracker
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.netdisk.ubc.TvUbcPlayType
import com.baidu.netdisk.ubc.TvUbcSubtitleStatus
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.baidu.vast.utils.media.SwitchSourceInfo
import com.bralatec.library.objectpersistence.ObjectPersistence
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torsavio.amis.config2.TvVideoCacheArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * 视频播放控制逻辑层级,开启播放，设置播放参数
 *
 * 视频播放控制层，核心播放逻辑
 */
@Tag("VastPlayLogicController")
class VastPlayLogicController(context: Context) :
    BaseLogicLayer(context) {
    /**
     * 切换清晰度时保存的播放位置（毫秒）
     */
    private var savedPosition: Long? = null
    private var pendingOffset: Int = 0
    private var isSeeking = false
    /** 上次状态 */
    private var lastState: Int = 0
    /**
     * Direction of the long press in progress; onLongKeyTick reads it on every tick to choose
     * backward or forward steps.
     */
    private var isLongPressLeft = false
    /**
     * Gates every key-driven seek: handleKeyLeft, handleKeyRight and handleLongKeyStart return
     * false while it is false. It becomes true on VideoRenderStart and false again before an
     * automatic move to the next video.
     */
    private var canSeek = false
    private var isFirstFrameShown = false
    /**
     * The player currently in use; recreateVastView replaces it, and handleVastState and
     * dealWithAudioFocusChange drop events whose id differs from this view's id, so events from a
     * destroyed player are ignored.
     */
    private var vastView: VideoVastView? = null
    /**
     * Set in bindContentView, attachActivity or initView; updateHdrBadge, showHdrTip and
     * hideBadgeTask touch it and throw if none of those ran first.
     */
    private lateinit var hdrBadge: ImageView
    /**
     * True once the badge was shown for the current stream; it is cleared before every start and
     * every seamless switch so the next HDR stream can show the badge again.
     */
    private var hdrBadgeShown: Boolean = false
    /** 当前清晰度，用于重新启动播放 */
    private var currentResolution: VideoPlayResolution? = null
    /** 切换解码模式标记*/
    /** 是否正在切换解码 */
    private var decodeChanging = false
    /**
     * Incremented only by checkBlackScreen and reset to 0 in onVastPrepared, so the count of three
     * is per prepared stream.
     */
    private var blackScreenCount: Int = 0  // 黑屏次数，累计3次判定为硬解失败
    /**
     * Decides which subtitle message is sent at each VideoRenderStart: true after a resolution
     * switch completes, false after a direct start.
     */
    private var isSubtitleOn: Boolean = false
    /** 总时长(秒) */
    private var duration: Int = 0
    /**
     * Created lazily on the main looper by whichever method first needs it; attachActivity
     * replaces it with one on the activity's looper. Message 10003 clears all its callbacks at
     * once.
     */
    private var handler: Handler? = null
    /**
     * The container the player view is placed into; addView empties it first, so it never holds
     * more than the current player.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Null until observeViewModel or attachActivity runs; until then almost every call here is a
     * null-safe no-op.
     */
    private var videoPlayerViewModel: VideoPlayerViewModel? = null
    /**
     * The providers are lambdas, so the tracker reads the view model at the time it reports rather
     * than at construction; the clarity provider falls back to currentResolution while the view
     * model has no clarity yet.
     */
    private val tracker = VideoDurationTracker(
        lifecycleOwner = context as? VideoPlayerActivity,
        videoFileProvider = { videoPlayerViewModel?.videoFile?.value },
        resolutionProvider = { videoPlayerViewModel?.clarity?.value ?: currentResolution },
        playTypeProvider = { if (videoPlayerViewModel?.originSource is ProjectionSource) TvUbcPlayType.CAST else TvUbcPlayType.TV },
        subtitleStatusProvider = {
            val subtitle = videoPlayerViewModel?.videoFile?.value?.lastSubTitle
            if (subtitle?.isAi == true) TvUbcSubtitleStatus.ON else TvUbcSubtitleStatus.OFF
        }
    )
    /** 记录当前解码模式 */
    private var decodeMode = ISettingConstant.DecodeMode.DECODE_HW
    /**
     * The mode last chosen through switchDecodeMode; asking again for the same mode only toggles
     * decodeChanging and does not rebuild the player.
     */
    private var selectedDecodeMode = DecodeMode.HwDecode

    /** 画面比例模式 */
    private var vastViewSizeMode = ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT

    private val realChangedListener: () -> Unit = { setupBitmapListener() }

    /**
     * 音效（仅在切换音效成功时为true）
     */
    private var isSoundEffectSwitchSuccess: Boolean = true
    private val switchToastRunnable: Runnable = Runnable {
        onSoundEffectSwitched(context)
    }
    /**
     * 切换清晰度超时处理
     */
    private val timeoutRunnable = Runnable {
        // Posted 30 s after a switch request (message 10002). rollbackResolution returns at once
        // unless a switch is still marked as requested, so a timeout that fires after success or
        // failure changes nothing.
        rollbackResolution()
        // Cleared only after rollbackResolution has rebuilt the player from the saved position;
        // later starts fall back to the file's lastPlayPosition.
        savedPosition = null
    }
    // 延时隐藏HDR角标
    private val hideBadgeTask = Runnable { hdrBadge.visibility = View.GONE }

    /**
     * Constants plus two stateless helpers that take the controller as a parameter and reach its
     * private state directly.
     */
    companion object {
        // region constants
        private const val ORIGIN_VERSION = 105
        // messages of the layer group: 10006/10007 show/hide the loading, 10009 shows the controls
        private const val BUFFER_SHOW = 10006
        /**
         * BUFFER_SHOW and BUFFER_HIDDEN are the pair setLoading chooses between.
         */
        private const val BUFFER_HIDDEN = 10007
        /**
         * Same value as BUFFER_SHOW, so onSpeedSwitch sends exactly the message setLoading(true)
         * sends, only delayed by 500 ms.
         */
        private const val CLARITY_LOADING_SHOWN = 10006
        /**
         * Sent on every long-press tick while the player is playing or paused.
         */
        private const val KEY_LONG_PRESS_TICK_SHOW = 10009
        /**
         * Only compared in getLayerVisiableState, whose branches both return true.
         */
        private const val STATUS_HIDDEN = View.GONE
        /**
         * Returned by ignoreRequests as the one key code this layer lists.
         */
        private const val VIDEO_MENU = KeyEvent.KEYCODE_MENU
        // endregion



        /**
         * Routes one player state event from the vast SDK into view model and layer updates,
         * ignoring events from any view other than the current vastView.
         */
        private fun handleVastState(
            layer: VastPlayLogicController,
            activity: VideoPlayerActivity,
            state: PlayStateEvent
        ) {
            // With no vastView attached the comparison is against null, so events carrying an id
            // are dropped as well.
            if (state.id != layer.vastView?.id) {
                // Events from any other player (for example a view destroyed by recreateVastView)
                // stop here.
                return
            }
            val viewModel = layer.videoPlayerViewModel
            // Logs only when the current source is a ProjectionSource, so these traces appear for
            // cast sessions and nowhere else.
            fun projectionDebug(message: String) {
                if (viewModel?.originSource is ProjectionSource) {
                    KernelLog.d("socket_tag", message)
                }
            }
            projectionDebug("projection vast state, state=${state::class.java.simpleName}, id=${state.id}")
            when (state) {
                is PlayStateEvent.Play -> {
                    viewModel?.setPlaying(true)
                }

                is PlayStateEvent.Pause -> {
                    viewModel?.setPlaying(false)
                    // The position is in milliseconds and falls back to 0 when the player is gone;
                    // playPosition is what the retry message 20005 and resume logic read back.
                    val position = layer.vastView?.currentPosition ?: 0L
                    viewModel?.playPosition?.value = position
                }

                is PlayStateEvent.Prepared -> {
                    // Both the plain start and the hidden player built during a resolution change
                    // end up here; onVastPrepared tells them apart by resolutionChangeRequested.
                    layer.onVastPrepared()
                }

                is PlayStateEvent.SwitchStreamEnd -> {
                    projectionDebug("projection resolution switch end, resultCode=${state.resultCode}")
                    // A stream-switch result outside a requested switch is ignored; a negative
                    // resultCode rolls back to the previous clarity, anything else completes the
                    // switch.
                    if (viewModel?.resolutionChangeRequested == true) {
                        if (state.resultCode < 0) {
                            "无缝切流失败，resultCode: ${state.resultCode}".d()
                            layer.rollbackResolution()
                        } else {
                            layer.onSwitchSuccess()
                        }
                    }

                }

                is PlayStateEvent.Error -> {
                    projectionDebug("projection vast error, errorNum=${state.errorNum}")
                    // An error while a switch is pending is treated as a failed switch: the old
                    // clarity is restored and no playerError is published.
                    if (viewModel?.resolutionChangeRequested == true) {
                        layer.rollbackResolution()
                        return
                    }
                    // Uses the player's summary text when it is non-empty, otherwise a small JSON
                    // object with the file's md5 and fsid, so the error always carries some
                    // context.
                    val vastInfo = layer.vastView?.summaryInfo?.takeIf {
                        it.isNotEmpty()
                    } ?: run {
                        JsonObject().apply {
                            addProperty("file_md5", viewModel?.videoFile?.value?.md5)
                            addProperty("file_fsid", viewModel?.videoFile?.value?.fsid)
                        }.toString()
                    }
                    "sdk返回播放错误，errorNum: ${state.errorNum}, vastInfo: $vastInfo".d()
                    // Setting playerError also pauses playback, through the observer registered in
                    // observePlayerStates.
                    viewModel?.playerError?.value = PlayerError(state.errorNum, "", vastInfo)
                    viewModel?.savePlayingState("error_during_playing")
                }

                is PlayStateEvent.HardDecodeError -> {
                    // Only these four hard-decode error kinds cause the fallback; other
                    // HardDecodeError numbers are dropped silently.
                    val decodeErrorList = arrayListOf(
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_NOOUT.valueOf(),
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_IN_ERROR.valueOf(),
                        ISettingConstant.HardDecodeErrorType.MEDIACODEC_OUT_ERROR.valueOf(),
                        ISettingConstant.HardDecodeErrorType.VIDEOTOOLBOX_ERROR.valueOf()
                    )
                    if (decodeErrorList.contains(state.errorNum)) {
                        "硬解播放失败".d()
                        layer.showToast(layer.context, "切换硬解失败")
                        // If software decoding is already selected, switchDecodeMode only toggles
                        // decodeChanging and the player is not rebuilt.
                        layer.switchDecodeMode(DecodeMode.SwDecode)
                    }
                }

                is PlayStateEvent.Complete -> {
                    projectionDebug("projection media complete, fsidPresent=${!viewModel?.videoFile?.value?.fsid.isNullOrBlank()}")
                    "视频播完，检查并播放下一个".d()
                    // Record the full duration as the play position once playback has finished
                    if (viewModel?.vastView?.currentPosition != null) {
                        // The position becomes the player's duration in milliseconds, so a
                        // finished video is recorded as fully watched.
                        viewModel.vastView?.duration?.let { viewModel.playPosition.value = it }
                    }
                    // With no next source the playlist ends: the end flag is published, polling
                    // stops and playing goes false; otherwise the player view is removed and
                    // messages 10014 and 10016 are sent.
                    if (viewModel?.getNextSource() == null) {
                        "视频播完，没有下一个, video duration:${layer.duration}".d()
                        viewModel?.playbackEndLiveData?.value = true
                        viewModel?.savePlayingState("last_complete")
                        layer.stopQueryVast()
                        viewModel?.playing?.value = false
                        projectionDebug("projection playlist ended, show end state")
                    } else {
                        projectionDebug("projection auto next media, nextFsidPresent=${!viewModel?.getNextSource()?.fsid.isNullOrBlank()}")
                        // Seeking stays disabled until the next VideoRenderStart sets canSeek
                        // back to true.
                        layer.canSeek = false
                        // Removing the view here means the next player is attached fresh by
                        // addView when it is built.
                        layer.rootView.removeAllViews()
                        layer.mediaLayerGroup?.sendMessage(Message().apply { what = 10014 })
                        layer.mediaLayerGroup?.sendMessage(Message().apply { what = 10016 })
                    }
                }

                is PlayStateEvent.VideoRenderStart -> {
                    projectionDebug("projection render start, adStatus=${viewModel?.adStatus?.value}, durationSec=${(viewModel?.vastDuration?.value ?: 0)}")
                    // Message 20007 goes to the layer group on every render start, including the
                    // first frame after a seamless switch.
                    layer.mediaLayerGroup?.sendMessage(Message().apply { what = 20007 })
                    // The subtitle message is re-sent on every render start to match the current
                    // isSubtitleOn.
                    if (layer.isSubtitleOn) {
                        layer.mediaLayerGroup?.onLayerSendMessage(Message().apply { what = 20012 })
                    } else {
                        layer.mediaLayerGroup?.onLayerSendMessage(Message().apply { what = 20013 })
                    }
                    // Render start is the only place that re-enables key seeking after it was
                    // disabled for an automatic next video.
                    layer.canSeek = true
                    viewModel?.setPlaybackLoading(false)
                    viewModel?.playing?.value = true
                    (viewModel?.originSource as? ProjectionSource)?.let { projectionSource ->
                        if (viewModel?.adStatus?.value == AdVastStatus.StartAdView) {
                            "投影仍在广告等待阶段，忽略首帧上报".d()
                        } else {
                            // positionMs is vastDuration (seconds) times 1000; for example a
                            // vastDuration of 90 reports 90000.
                            ProjectionManager.getInstance().onPlayerFirstFrame(
                                sessionId = projectionSource.projectionRequest.sessionId,
                                positionMs = (viewModel?.vastDuration?.value ?: 0) * 1000L
                            )
                            projectionDebug("projection content first frame reported, session=${projectionSource.projectionRequest.sessionId}")
                        }
                    }
                    // Saved last so the recorded state reflects the playing flag and loading state
                    // set just above.
                    viewModel?.savePlayingState("start_render")
                }

                is PlayStateEvent.AudioFocusChange -> {
                    // Audio focus is handled only for the current view; dealWithAudioFocusChange
                    // repeats the id check with the event's vastId.
                    layer.dealWithAudioFocusChange(state.vastId, state.focusChange)
                }

                is PlayStateEvent.SeekComplete -> {
                    projectionDebug("projection seek complete, resultCode=${state.resultCode}")
                    // True for resultCode 0 or above; a negative code also shows a 3 s toast
                    // through the ui_framework service.
                    viewModel?.seekCompleteLiveData?.value = state.resultCode >= 0
                    if (state.resultCode < 0) {
                        val uiFrameworkService =
                            ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
                        uiFrameworkService?.showTimedToast(
                            activity = activity,
                            text = activity.resources.getString(R.string.video_transcode_toast),
                            duration = 3000L  // 显示3秒
                        )
                    }
                }

                else -> "vast playState other kind change, $state".d()
            }
        }

        /**
         * Counts calls in index and black frames in blackScreenCount. On the third black frame it
         * resets the counter and sets hardDecodeFailed; otherwise, during the first two calls, it
         * requests another thumbnail and returns early if that request throws. Example: three
         * calls all reporting true give counts 1, 2, 3 and the flag is set on the third; the
         * thumbnail is requested only on calls one and two.
         */
        private fun checkBlackScreen(
            index: Ref.IntRef,
            self: VastPlayLogicController,
            vastView: VideoVastView,
            it: Boolean?,
        ) {
            index.element = index.element + 1
            if (true == it) {
                d("black screen")
                self.blackScreenCount++ // 范围[0,3]
            }

            if (3 == self.blackScreenCount) {
                d("硬解失败")
                self.blackScreenCount = 0
                self.videoPlayerViewModel?.hardDecodeFailed?.value = true
            } else if (index.element < 3) {
                val thumbnail: Either<Throwable, Any?> = try {
                    success(vastView.thumbnailImageAtCurrentTime())
                } catch (throwable: Throwable) {
                    e(throwable)
                    failure(throwable)
                }
                when (thumbnail) {
                    is Either.Left -> return
                    is Either.Right -> Unit
                }
            }
        }
    }

    /**
     * Reads the tunnel setting from ConfigManager; -1 is returned when no value is stored.
     */
    private fun getTunnelHardDecode(): Int {
        return ConfigManager.getInstance().get(
            "config_key_tunnel_hard_decode",
            -1
        )
    }

    /**
     * Reports the pending target effect: success shows a toast naming the effect, stores it in
     * soundEffect and persists it; failure shows the generic failure text. In both cases the
     * switch result is published and the target, changing flag and loading state are cleared, so
     * the next switch starts from a clean state.
     */
    private fun onSoundEffectSwitched(context: Context) {
        val soundEffect = videoPlayerViewModel?.targetSoundEffect?.value
        if (soundEffect != null) {
            val toastRes = if (isSoundEffectSwitchSuccess) {
                R.string.sound_effect_switch_success
            } else {
                R.string.sound_effect_switch_fail
            }
            val toast = if (isSoundEffectSwitchSuccess) {
                context.getString(toastRes, ClarityUtils.getSoundEffectName(soundEffect))
            } else {
                context.getString(toastRes)
            }
            showToast(context, toast, true)
            if (isSoundEffectSwitchSuccess) {
                videoPlayerViewModel?.soundEffect?.value = soundEffect
                saveSoundEffect(soundEffect)
            }
        }
        // Published even when no target effect was pending, so observers always learn the last
        // outcome.
        videoPlayerViewModel?.soundEffectSwitchResult?.value = isSoundEffectSwitchSuccess
        // the pending target is consumed once the switch has been reported
        videoPlayerViewModel?.targetSoundEffect?.value = null
        videoPlayerViewModel?.soundEffectChanging?.value = false
        videoPlayerViewModel?.setPlaybackLoading(false)
    }


    /**
     * Chooses the progress-poll interval in queryVastProgress: 200 ms when true, 1000 ms
     * otherwise. Messages 20002 and 20003 and onTrackingEnabled set it.
     */
    private var fastProgressUpdate = false







    /**
     * Order matters: rootView and hdrBadge must be set before observeViewModel, because the
     * observers it registers can call updateHdrBadge and playback start immediately.
     */
    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        rootView = rootLayout.findViewById(R.id.vast_view_layout)
        rootView.setOnClickListener { handleKeyOk() }
        hdrBadge = rootLayout.findViewById(R.id.badge_hdr)
        observeViewModel()

    }

    /**
     * getCurrentPosition also refreshes seekPosition and the duration; its result becomes the base
     * second the positionHint offset is added to. The seek is committed later by message 20009.
     */
    override fun handleKeyLeft(): Boolean {
        if (!canSeek) return false
        videoPlayerViewModel?.seekConfirmed = false
        videoPlayerViewModel?.seekingLiveData?.value = true
        videoPlayerViewModel?.seekBaseSecond = getCurrentPosition()
        return dealWithOnKeyLeft()
    }

    override fun handleKeyOk(): Boolean {
        return dealWithOnKeyOk()
    }

    /**
     * Message 10001 starts a new video and 10002 changes the resolution; most other messages act
     * on the current vastView and do nothing while it is null.
     */
    override fun dispatchMessage(msg: Message) {
        "handle msg ${msg.what}".d()
        when (msg.what) {
            10001,
            10002 -> {
                Logger2.w("TvVideoDuration", "MEDIA_GROUP_MSG_START_PLAY")
                // A resolution change keeps the tracker's totals and only resets the rendered
                // part; everything else, including 10002 with no player yet, starts tracking
                // afresh.
                if (msg.what == 10002 && vastView != null) {
                    // 切清晰度重启播放，视频时间重置
                    tracker.resetRendered()
                } else {
                    tracker.resetAll()
                }
                // A start message without a VideoPlayResolution in obj only restores the window
                // flags and starts nothing.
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
                    // Position in milliseconds; initSmoothVastView or initOriginalVastView use it
                    // as the start position if the switch falls back to rebuilding the player.
                    savedPosition = vastView?.currentPosition
                    // 切换清晰度前释放当前 VAST 音频焦点
                    vastView?.cleanAudioFocusListener()
                    if (handler == null) {
                        handler = Handler(Looper.getMainLooper())
                    }
                    handler?.removeCallbacks(timeoutRunnable)
                    // Any earlier timeout is removed first, so rapid switches keep a single 30 s
                    // deadline counted from the latest request.
                    handler?.postDelayed(timeoutRunnable, 30000L)
                } else {
                    savedPosition = null
                    // A new video starts from its own position, not the last one's second.
                    videoPlayerViewModel?.seekPosition?.value = 0
                }

                // Statistics label for the requested clarity; the when covers every resolution, so
                // each start or switch logs one click event.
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
                UBCStatistics.onEvent("3763","home","clk","videoplayer",type,AccountInfo.getLevel().toString())
                // A seamless switch needs an existing player; without one, 10002 falls through to
                // building a new player, ORIGIN_VERSION (105) choosing the original-file path.
                if (msg.what == 10002 && vastView != null) {
                    switchResolution(resolution)
                } else if (vastId == ORIGIN_VERSION) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(vastId)
                }
            }
            // Teardown: tracking stops, window flags are restored, the remembered speed is reset
            // to normal, the player is stopped and destroyed, and every pending handler task
            // (timeout, long-press loop, polling, sound effect, badge) is removed.
            10003 -> {
                tracker.release()
                resetUiFramework()
                AppConfig.getInstance().putFloat("video_player_last_speed", SpeedUpRate.NORMAL.value)
                vastView?.stop()
                vastView?.setUpdateM3u8Listener(null)
                vastView?.destroyPlayer()
                handler?.removeCallbacksAndMessages(null)
            }

            10004 -> {
                tracker.resetPlayback()
                // Pauses only if the player is actually playing.
                pauseVastPlayback()
            }

            // obj must be a SpeedUpRate; the hard cast throws ClassCastException for anything
            // else.
            10005     -> applyPlayRate(msg.obj as SpeedUpRate)

            // Both subtitle messages share applySubtitle and differ only in the type number passed
            // to changeSubtitle.
            20010   -> applySubtitle(msg, 1)
            20008   -> applySubtitle(msg, 2)

            // These three take their setting from arg1 and apply it to the current player only;
            // initSmoothVastView does not store them, and applySubtitleSettings reapplies
            // SubtitleSettings after a subtitle change.
            20020 -> vastView?.applySubtitleOffsetMs(msg.arg1)

            20019 -> vastView?.applySubtitleBgOpacity(msg.arg1)

            20018 -> vastView?.applySubtitleTextSizeLevel(msg.arg1)

            // Commits a key seek. Target second = seekBaseSecond + positionHint, kept if below
            // duration, else duration - 3, else 0. Example: base 100, hint 30, duration 600 gives
            // 130 and seekTo(130000); base 590, hint 20 gives 610, so 597 is used; a duration of 2
            // gives 0.
            20009 -> {
                val activity = context as? VideoPlayerActivity ?: return
                // 目标进度（秒），超出总时长时退到结尾前3秒
                val recover = ((videoPlayerViewModel?.seekBaseSecond ?: 0) + (videoPlayerViewModel?.positionHint?.value ?: 0))
                    .takeIf { it < duration }
                    ?: (duration - 3).takeIf { it >= 0 }
                    ?: 0
                // Marks the seek as confirmed before seeking, so observers of seekConfirmed see it
                // while the seek is in progress.
                videoPlayerViewModel?.seekConfirmed = true
                val targetTimeMillis = recover * 1000L
                // The seek is issued only when the target is inside the player's own duration in
                // milliseconds.
                if (targetTimeMillis < (vastView?.duration ?: 0L)) {
                    vastView?.seekTo(targetTimeMillis)
                }
                if ((vastView?.duration ?: -1L) > 0L) {
                    // When the layer's duration allows the target but the player's shorter
                    // duration does not, playback jumps to the player's end and a 3 s toast
                    // explains it.
                    if ((targetTimeMillis > (vastView?.duration ?: 0L)) && (recover < duration)) {
                        vastView?.seekTo(vastView?.duration ?: 0L)
                        ServiceRegistry.getService<IUiFrameworkService>("ui_framework")?.showTimedToast(
                            activity,
                            activity.resources.getString(R.string.video_seek_transcode_toast),
                            3000L
                        )
                    }
                }
                // A confirmed seek also resumes a paused player through message 20011.
                if (vastView?.isPaused == true) {
                    releaseVideoView()
                }
                // Resetting lastState makes the next long press start again from the smallest
                // step.
                lastState = 0
                videoPlayerViewModel?.positionHint?.value = 0
            }

            // decodeChanging is set before switching so onDecodeChangeResult shows a result toast;
            // choosing the mode already in use toggles it back to false and nothing is shown.
            20004 -> {
                val mode = msg.obj as? DecodeMode ?: return
                videoPlayerViewModel?.saveVastStartPlayType("change_decode")
                decodeChanging = true
                switchDecodeMode(mode)
            }

            // Retry: counts the attempt, keeps a positive current position as the resume point,
            // marks preparing and rebuilds the player for currentResolution. Without a current
            // resolution it stops after marking preparing.
            20005 -> {
                videoPlayerViewModel?.let { viewModel ->
                    viewModel.playRetryCount = viewModel.playRetryCount + 1
                    val position = vastView?.currentPosition ?: 0L
                    if (position > 0L) {
                        viewModel.playPosition.value = position
                    }
                }
                videoPlayerViewModel?.setPreparing(true)
                val resolution = currentResolution ?: return
                val vastId = resolutionToCode(resolution)
                if (vastId == ORIGIN_VERSION) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(vastId)
                }
            }

            10011 -> {
                "Got message MEDIA_GROUP_MSG_CHANGE_DISPLAY".d()
                // The mode is stored even with no player, so the next initSmoothVastView or
                // initOriginalVastView applies it.
                val mode = msg.obj as? ISettingConstant.VastViewSizeMode ?: return
                vastViewSizeMode = mode
                if (vastView != null) {
                    vastView?.setVastViewSizeMode(mode)
                    "Set ratio to vast view: ${mode.name}".d()
                }
            }

            // 20002 and 20003 only change the polling interval; the new interval takes effect at
            // the next scheduled query.
            20002    -> fastProgressUpdate = true

            20003   -> fastProgressUpdate = false

            10017   -> {
                // A non-VideoSoundEffect obj is ignored.
                val effect = msg.obj as? VideoSoundEffect ?: return
                applySoundEffect(effect)
            }

            10018    -> startVastPlayback()

            // Refreshes the in-stream subtitle list from obj, or, when obj is null or empty, from
            // the URL built from the file's serverPath and fsid; with neither it returns before
            // touching the player.
            20023 -> {
                val url = msg.obj as? String
                val finalUrl = url?.takeIf { it.isNotEmpty() } ?: run {
                    videoPlayerViewModel?.videoFile?.value?.let { file ->
                        M3u8UrlBuilder.buildSubtitleUrl(file.serverPath, file.fsid)
                    }
                } ?: return

                // One-shot listener: it removes itself on the first list change and then sends
                // message 10022.
                vastView?.addListener(object : IPlayer.IChangeSubtitleListListener {
                    override fun onChangeSubtitleList(
                        player: IPlayer?,
                        flag: Int,
                        count: Int,
                        trackName: String?
                    ) {
                        vastView?.removeListener(this)
                        mediaLayerGroup?.sendMessage(Message().apply { what = 10022 })
                    }
                })

                vastView?.refreshPaninsideSubtitle(finalUrl)
            }
        }
    }

    /**
     * Pushes the stored size level, background opacity and offset onto the player; applySubtitle
     * calls it after each successful subtitle change.
     */
    private fun applySubtitleSettings() {
        vastView?.applySubtitleTextSizeLevel(SubtitleSettings.sizeLevel)
        vastView?.applySubtitleBgOpacity(SubtitleSettings.bgOpacity)
        vastView?.applySubtitleOffsetMs(SubtitleSettings.offsetMs)
    }

    /**
     * Registers a one-shot listener before changing the subtitle so the result is not missed. An
     * empty url disables subtitles; the listener then reports message 10013 with -10101 instead of
     * the player's flag. A non-empty url loads it with the given type, reapplies the stored
     * settings and logs a statistics click.
     */
    private fun applySubtitle(msg: Message, type: Int) {
        val url = msg.obj as? String ?: return
        if (vastView != null) {
            vastView?.addListener(object : IPlayer.IChangeSubtitleListener {
                override fun onChangeSubtitle(
                    player: IPlayer?,
                    flag: Int,
                    trackIndex: Int,
                    trackName: String?
                ) {
                    vastView?.removeListener(this)
                    tracker.scheduleRestartPlayback()
                    val msgLayer = mediaLayerGroup
                    if (msgLayer != null) {
                        val m = Message()
                        val urlLocal = url
                        m.what = 10013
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
            applySubtitleSettings()
            UBCStatistics.onEvent("3763", "home", "clk", "videoplayer", "subtitle_dis",AccountInfo.getLevel().toString())
        }
    }

    /**
     * Mirror of handleKeyLeft: seeking starts, the base second is taken from the player and
     * positionHint moves forward by 10.
     */
    override fun handleKeyRight(): Boolean {
        if (!canSeek) {
            return false
        }

        // 确保在短按时也设置seeking状态为true
        videoPlayerViewModel?.seekConfirmed = false
        videoPlayerViewModel?.seekingLiveData?.value = true
        videoPlayerViewModel?.seekBaseSecond = getCurrentPosition()
        return dealWithOnKeyRight()
    }

    /**
     * The loop is posted at once and then re-posts itself every 80 ms in onLongKeyTick until
     * handleLongKeyEnd removes it or seekingLiveData turns false in the attachActivity observer.
     */
    override fun handleLongKeyStart(isLeft: Boolean): Boolean {

        if (!canSeek) {
            return false
        }
        d("播放器---handleLongKeyStart")
        // 长按时提前设置seeking状态为true
        videoPlayerViewModel?.seekConfirmed = false
        videoPlayerViewModel?.seekingLiveData?.value = true
        videoPlayerViewModel?.seekBaseSecond = getCurrentPosition()
        if (handler == null) handler = Handler(Looper.getMainLooper())
        isLongPressLeft = isLeft
        // Resetting the tick counter restarts the step growth for this press.
        lastState = 0
        getCurrentPosition()
        handler?.post(longKeyRunnable)
        return true
    }

    override fun handleLongKeyEnd(): Boolean {
        d("播放器---handleLongKeyEnd")
        // Only removes the loop; the accumulated positionHint stays and is committed by message
        // 20009.
        handler?.removeCallbacks(longKeyRunnable)
        return true
    }



    /**
     * A new mode updates both mode fields, saves the position in milliseconds and rebuilds the
     * player for the current resolution. With no current resolution the fields change but no
     * player is rebuilt.
     */
    private fun switchDecodeMode(decodeMode: DecodeMode) {
        if (decodeMode == selectedDecodeMode) {
            decodeChanging = !decodeChanging
        } else {
            selectedDecodeMode = decodeMode
            when (decodeMode) {
                DecodeMode.SwDecode -> this.decodeMode = ISettingConstant.DecodeMode.DECODE_SW
                else -> this.decodeMode = ISettingConstant.DecodeMode.DECODE_HW
            }
            val position = vastView?.getCurrentPosition()
            savedPosition = position?.toLong()
            currentResolution?.let {
                val code = resolutionToCode(it)
                if (code == ORIGIN_VERSION) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(code)
                }
            }
        }
    }

    /**
     * A field, so the same instance can be removed by handleLongKeyEnd and re-posted by
     * onLongKeyTick.
     */
    private val longKeyRunnable = Runnable {
        onLongKeyTick()
    }

    /**
     * 当长按按键结束
     */
    private fun onLongKeyTick(){
        // One tick both shows the long-press message (while playing or paused) and steps the seek.
        if (vastView?.isPlaying() == true || vastView?.isPaused() == true) {
            showLayerMessage(KEY_LONG_PRESS_TICK_SHOW)
        }

        // Step size grows linearly with the tick count: 0.2% of duration per tick, at least 10 s.
        // Example: duration 3600 gives 7.2 per tick, so tick 1 steps 10 (7 raised to 10) and tick
        // 5 steps 36. Nothing moves while positionHint has no value.
        lastState = lastState + 1
        if (videoPlayerViewModel?.positionHint?.value != null) {
            var realOffset = duration * 0.002f


            var gapTime = (lastState * realOffset).toInt()
            if (gapTime < 10) {
                gapTime = 10
            }

            d("longPressCount ： $lastState  gapTime: $gapTime")
            adjustSeekPosition(isLongPressLeft, gapTime)
        }

        // Removing before re-posting keeps exactly one pending tick even if something else posted
        // the runnable.
        handler?.removeCallbacks(longKeyRunnable)

        handler?.postDelayed(longKeyRunnable, 80) // 控制长按执行频率
    }

    /**
     * Moves positionHint by gapTime seconds unless base + hint is already at or past the bound (0
     * backward, duration forward). The check happens before the step, so the total can overshoot
     * by one step: base 595, hint 0, duration 600, forward 10 gives hint 10 (605), and further
     * forward presses leave it there. Message 20009 later clamps the target.
     */
    private fun adjustSeekPosition(isLeft: Boolean, gapTime: Int) {
        val savedSeekBase = videoPlayerViewModel?.seekBaseSecond ?: 0
        val x = videoPlayerViewModel?.positionHint?.value ?: 0
        if (isLeft) {
            if (savedSeekBase + x <= 0) {
                videoPlayerViewModel?.positionHint?.value = x
            } else {
                videoPlayerViewModel?.positionHint?.value = x - gapTime
            }
        } else {
            if (savedSeekBase + x >= duration) {
                videoPlayerViewModel?.positionHint?.value = x
            } else {
                videoPlayerViewModel?.positionHint?.value = x + gapTime
            }
        }

    }

    /**
     * Builds a player for a transcoded (smooth) stream. It prefers the file's preload path for
     * this resolution and falls back to the smooth play URL; every setting is applied after
     * recreateVastView, because the old player is destroyed there.
     */
    private fun initSmoothVastView(code: Int) {

        d("initSmoothVastView")
        mediaLayerGroup?.sendMessage(Message().apply { what = 20006 })

        val value = videoPlayerViewModel?.videoFile?.value ?: return
        // Reverse lookup of the code; 201 maps to RESOLUTION_SUPER, and an unknown code gives
        // null, which is passed to getPreloadPath as is.
        val resolution = VideoPlayResolution.values().firstOrNull { resolutionToCode(it) == code }
        var path: String? = value.getPreloadPath(resolution)
        if (path?.isEmpty() == true) {
            path = null
        }
        if (path == null) {
            path = value.playUrl.buildSmoothUrl(context)
        }
        recreateVastView(code)
        vastView?.let {
            // 保存当前起播类型
            val vastStartPlayTypePre = videoPlayerViewModel?.acquireVastStartPlayType() ?: ""
            it.saveVastStartPlayType(vastStartPlayTypePre)
        }
        vastView?.setVideoVastViewSetting()
        vastView?.setEnableCustomHls(true)
        vastView?.setEnableAccurateSeek(false)
        if (getTunnelHardDecode() == 1) {
            // 强制开启硬tunnel解码
            vastView?.setIsForceTunnel(true)
        } else {
            vastView?.setIsForceTunnel(true)
        }
        // 15 MiB buffer, the same size the original-file path uses.
        vastView?.setCacheBufferSize(15 * 1024 * 1024)
        vastView?.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE)
        // Registers the subtitle listener before start so the first subtitle result triggers
        // sendPlayMessage (message 10012).
        configureSubtitle(value)
        vastView?.setFileMd5(value.md5)
        vastView?.setFsid(value.fsid)
        vastView?.setUid(AccountUtils.getInstance().getUid())
        vastView?.setClientType(RequestCommonParams.getClientType())

        // 优先使用保存的播放位置
        val startPos = (savedPosition ?: value.lastPlayPosition)
        vastView?.setStartPos(startPos)
        vastView?.setDecodeMode(decodeMode)
        vastView?.setFrameDrop(getVersion())

        applyHasBeenPlayedCacheSetting(vastView)
        vastView?.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG)

        applyRequestHeaders(vastView)
        applyP2pParams(vastView)
        applyUincomParam(vastView)

        d("amisUseSdkHandle133Error:" + 1L, "amis verify")
        vastView?.setEnableDisposeAdError(true)

        // Playback parameters go first, then adToken (empty when the file has none) only for http
        // paths; a local preload path is passed through unchanged.
        path = appendPlaybackParams(path, code)
        path = FileUtils.isHttpUrl(path).let { isHttpUrl ->
            if (isHttpUrl) {
                val adToken = value.mediaInfo?.adToken ?: ""

                appendQueryParam(
                    path,
                    "adToken", adToken
                )
            } else {

                path
            }
        }
        d("给sdk设置的url: $path")

        vastView?.setFilePath(path)
        logMessage("Set file path: $path")
        // The online URL is always the network smooth URL with the same playback parameters, even
        // when setFilePath received a preload path.
        val newUrl = appendPlaybackParams(value.playUrl.buildSmoothUrl(context), code)



        vastView?.setOnlineUrl(newUrl)

        // Play-while-download caching is configured only for SVIP accounts, and only when both the
        // cache directory and the cache key exist; buildVastKey returns an empty key for codes
        // other than 101 to 104.
        if (AccountInfo.isSVip()) {
            val cacheName = buildVastKey()
            val cacheService =
                ServiceRegistry.getService<ICacheManagementService>("cache_management")
            val cachePath = cacheService?.getCachePath("video")

            if (cachePath != null && cacheName.isNotEmpty()) {
                vastView?.setPlayCachePath(cachePath + File.separator, cacheName)
                d("给sdk设置边下边播路径：cachePath： $cachePath${File.separator}, cacheName: $cacheName")
            }
        }

        // During a resolution change the new player neither autoplays nor gets attached;
        // onVastPrepared attaches it and calls play once it is ready.
        vastView?.setAutoPlay(!(videoPlayerViewModel?.resolutionChangeRequested ?: false))

        if ((videoPlayerViewModel?.resolutionChangeRequested ?: false) == false) {
            vastView?.let { addView(it) }
        }

        val last = videoPlayerViewModel?.clarity?.value
        resolveResolutionType(last)

        // Cleared before start so the HDR badge can appear again for this stream.
        hdrBadgeShown = false

        vastView?.start()

        // Speed comes from targetSpeed, or normal, and is applied after start.
        val rate = videoPlayerViewModel?.targetSpeed?.value ?: SpeedUpRate.NORMAL
        applyPlayRate(rate)
        vastView?.setVastViewSizeMode(vastViewSizeMode)

        d("Init smooth vast with ratio: ${vastViewSizeMode.name}")
    }

    // region fields

    // endregion

    // region init methods
    private fun initOriginalVastView() {
        "initOriginVastView".d()
        // Builds a player for the original file. A local file URL wins over the remote original
        // URL, and custom HLS is disabled.
        mediaLayerGroup?.sendMessage(
            Message().apply {
                what = 20006
            }
        )
        // 切换到原始地址
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: return
        var originPlayURL = videoFile.playUrl.localFileUrl.ifEmpty { videoFile.playUrl.originPlayUrl }
        recreateVastView(ORIGIN_VERSION)
        vastView?.setVideoVastViewSetting()

        vastView?.setEnableCustomHls(false)
        vastView?.setEnableAccurateSeek(false)
        // A stored value of 0 disables forced tunnel mode; any other value, including the -1
        // default, forces it.
        if (getTunnelHardDecode() == 0) {
            vastView?.setIsForceTunnel(false)
        } else {
            vastView?.setIsForceTunnel(true)
        }
        vastView?.setCacheBufferSize(1024 * 1024 * 15)
        vastView?.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE)

        configureSubtitle(videoFile)
        vastView?.setStartPos(savedPosition ?: videoFile.lastPlayPosition)
        vastView?.setDecodeMode(decodeMode)

        vastView?.setFrameDrop(getVersion())
        // 设置已播放移除功能
        applyHasBeenPlayedCacheSetting(vastView)
        vastView?.setFileMd5(videoFile.md5)
        vastView?.setFsid(videoFile.fsid)

        vastView?.setUid(AccountUtils.getInstance().uid)
        vastView?.setClientType(RequestCommonParams.getClientType())
        vastView?.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG)

        // 只在播放 http 地址时候需要设置
        if (isHttpUrl(originPlayURL)) {
            applyRequestHeaders(vastView)
            applyP2pParams(vastView)
            applyUincomParam(vastView)

            // 拼接 adToken 及设备参数
            originPlayURL = originPlayURL
                .appendQueryParam("adToken", videoFile.mediaInfo?.adToken ?: "")
                .appendQueryParams(
                    "device_type" to "tv_android",
                    "clienttype" to RequestCommonParams.getClientType()
                )
        }

        // if config is not present then return default True
        val isEnableDispose = ConfigStore.getInstance().getInt("tv_video_config", 1) != 0
        vastView?.setEnableDisposeAdError(isEnableDispose)
        "原画播放，给sdk设置的url为： $originPlayURL".d()
        vastView?.setFilePath(originPlayURL)
        logMessage("Set file path: $originPlayURL")
        vastView?.setAutoPlay(!(videoPlayerViewModel?.resolutionChangeRequested ?: false))

        // 界面切换中不需要挂载视图
        if (videoPlayerViewModel?.resolutionChangeRequested == false) {
            vastView?.let { addView(it) }
        }

        val resolution = videoPlayerViewModel?.clarity?.value
        resolveResolutionType(resolution)

        "initOriginVastView vast start".d()
        hdrBadgeShown = false
        vastView?.start()

        // 设置播放速率
        applyPlayRate(videoPlayerViewModel?.targetSpeed?.value ?: SpeedUpRate.NORMAL)

        vastView?.setVastViewSizeMode(vastViewSizeMode)
        "Init original vast with ratio: ${vastViewSizeMode.name}"
            .d()
    }
    // endregion

    // region private methods

    private fun applyHasBeenPlayedCacheSetting(vastView: VideoVastView?) {
        // Reads the persisted cache-area config and takes the first item's delete-played-cache
        // value. Only 1 enables deleting played cache; a missing config, item or value gives 0 and
        // leaves it off.
        if (vastView == null) return
        val isDeletePlayedCache = ObjectPersistence(context)
            .get<TvVideoCacheArea>(AmisKey.TV_VIDEO_CACHE_AREA.value, TvVideoCacheArea::class.java)
            .d("amis video cache")
            ?.amisTvVideoCacheAreaItems
            ?.firstOrNull()
            ?.amisTvVideoDeletePlayedCache
            ?.toInt() ?: 0
        vastView.setEnableDelHasbeenPlayCache(isDeletePlayedCache == 1)
    }

    /**
     * Enables in-stream subtitles with the URL built from serverPath and fsid, and attaches a
     * one-shot listener whose first result sends message 10012 through sendPlayMessage. Message
     * 10023 is sent right away, whether or not a player exists.
     */
    private fun configureSubtitle(videoFile: VideoFile) {
        vastView?.let {
            it.setPaninsideSubtitleOption(
                true, M3u8UrlBuilder.buildSubtitleUrl(
                    videoFile.serverPath,
                    videoFile.fsid
                )
            )
            it.addListener(object : IPlayer.IChangeSubtitleListener {
                override fun onChangeSubtitle(
                    player: IPlayer?,
                    resultCode: Int,
                    extra: Int,
                    info: String?
                ) {
                    "Init vast subtitle got result: $resultCode, $extra, $info, start load last subtitle".d()
                    vastView?.removeListener(this)
                    sendPlayMessage()
                }
            })
        }
        mediaLayerGroup?.sendMessage(
            Message().apply {
                what = 10023
            }
        )
    }

    /**
     * Replaces whatever rootView held with the given player view. The params start as MATCH_PARENT
     * (-1) and are then overwritten with rootView's measured size. Setting clarity to
     * currentResolution here is what marks the newly shown stream's clarity.
     */
    private fun addView(vastView: View) {
        "addView".d()
        rootView.removeAllViews()
        rootView.addView(vastView)
        val params = FrameLayout.LayoutParams(-1, -1)
        params.width = rootView.measuredWidth
        params.height = rootView.measuredHeight
        vastView.layoutParams = params

        videoPlayerViewModel?.clarity?.value = currentResolution
    }

    /**
     * Undoes a pending resolution switch; it does nothing when no switch is requested. The request
     * flag is cleared before rebuilding, so the rebuilt player autoplays and is attached right
     * away. The clarity restarted is the one still in the view model, and if that is null nothing
     * is restarted.
     */
    private fun rollbackResolution() {
        if (videoPlayerViewModel?.resolutionChangeRequested != true) return
        handler?.removeCallbacks(timeoutRunnable)
        videoPlayerViewModel?.switchResolutionResult?.value = false
        videoPlayerViewModel?.resolutionChangeRequested = false
        vastView?.putAudioFocusListener()
        val originalResolution = videoPlayerViewModel?.clarity?.value
        logMessage("清晰度切换失败，回滚原清晰度：$originalResolution")
        // Message 10015 carries the clarity being restored.
        mediaLayerGroup?.onLayerSendMessage(
            Message().apply {
                what = 10015
                obj = originalResolution
            }
        )
        showToast(context, context.getString(R.string.resolution_switch_failed))
        resetUiFramework()

        // 按原清晰度重新起播
        if (originalResolution != null) {
            currentResolution = originalResolution
            val versionToBackTo = resolutionToCode(originalResolution)
            if (versionToBackTo == ORIGIN_VERSION) {
                initOriginalVastView()
            } else {
                initSmoothVastView(versionToBackTo)
            }
        }
    }

    /**
     * Seamless switch on the existing player. The new URL prefers the local or preload source; the
     * backup URL is always the network source (original or smooth) with the same parameters. P2P
     * parameters are set for the target code, not the view's id. A synchronous false rolls back at
     * once; otherwise the result arrives later as SwitchStreamEnd. Without a current file it rolls
     * back; without a player it returns without changing anything.
     */
    private fun switchResolution(targetResolution: VideoPlayResolution) {
        val vastView = vastView ?: return
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: run {
            rollbackResolution()
            return
        }
        val targetVersion = resolutionToCode(targetResolution)
        val isOriginTarget = targetVersion == ORIGIN_VERSION

        // 1. 计算新源地址
        val originalSrc = if (isOriginTarget) {
            videoFile.playUrl.localFileUrl.ifEmpty { videoFile.playUrl.originPlayUrl }
        } else {
            // An empty preload path for the target falls back to the smooth play URL.
            videoFile.getPreloadPath(targetResolution).ifEmpty { videoFile.playUrl.buildSmoothUrl(context) }
        }
        var newSourceUrl = appendPlaybackParams(originalSrc, targetVersion)
        if (isHttpUrl(newSourceUrl)) {
            newSourceUrl = newSourceUrl.appendQueryParam("adToken", videoFile.mediaInfo?.adToken ?: "")
        }

        // 2. 构造备切 URL
        val backupSourceUrl = (if (isOriginTarget) {
            videoFile.playUrl.originPlayUrl
        } else {
            videoFile.playUrl.buildSmoothUrl(context)
        }).let { appendPlaybackParams(it, targetVersion) }

        // 3. 准备参数
        val switchInfo = SwitchSourceInfo().apply {
            this.newUrl = newSourceUrl
            this.updateUrl = backupSourceUrl
            // Custom HLS is on for every target except the original file.
            this.isCustomHls = !isOriginTarget
        }

        // 4. 设置核心参数
        applyP2pParams(vastView, targetVersion)
        switchInfo.isUsedP2p = if (isOriginTarget) {
            videoPlayerViewModel?.isP2pOriginEnabled() == true
        } else {
            videoPlayerViewModel?.isP2pSmoothEnabled() == true
        }
        vastView.applyLutAndNisSettings(targetResolution)
        // The HDR flag and badge state are reset so the switched stream decides the badge anew.
        vastView.isHDR.value = false
        hdrBadgeShown = false

        // 5. 执行切换操作
        logMessage("无缝切流 switchStreamWithNewSource, url: $newSourceUrl")
        if (!vastView.switchStreamWithNewSource(switchInfo)) {
            // 同步返回 false 等效于切换直接失败
            "switchStreamWithNewSource 返回 false，按切换失败处理".d()
            rollbackResolution()
        }
    }

    /**
     * LUT is on for any resolution isSuperResolution accepts; NIS only for RESOLUTION_SUPER, with
     * a factor of 0.5. The LUT animation is always turned off.
     */
    private fun VastView.applyLutAndNisSettings(targetResolution: VideoPlayResolution) {
        val useLut = targetResolution.isSuperResolution()
        val useNis = targetResolution == VideoPlayResolution.RESOLUTION_SUPER
        setEnableLutAnimation(false)
        setLutInfo(useLut)
        setNisInfo(useNis, 0.5f)
    }

    /**
     * Completes a seamless switch to currentResolution, the target stored by message 10002.
     * Reading clarity before overwriting it lets a first switch away from SUPER be timestamped and
     * reported once. It then reports success, clears the request, cancels the timeout, restores
     * audio focus, publishes and saves the new clarity and updates the player's stats id.
     */
    private fun onSwitchSuccess() {
        val targetResolution = currentResolution ?: run {
            rollbackResolution()
            return
        }

        // 超清切换其他清晰度
        val previousResolution = videoPlayerViewModel?.clarity?.value
        // The timestamp key is written only if absent, so this statistic is sent once per
        // install's stored preferences.
        if (previousResolution == VideoPlayResolution.RESOLUTION_SUPER &&
            targetResolution != VideoPlayResolution.RESOLUTION_SUPER &&
            !AppConfig.getInstance().has("video_time_first_change_from_super_res_to_other")
        ) {
            AppConfig.getInstance().putLong(
                "video_time_first_change_from_super_res_to_other",
                System.currentTimeMillis()
            )
            val serverPath = videoPlayerViewModel?.videoFile?.value?.serverPath
            val duration = videoPlayerViewModel?.videoFile?.value?.duration
            HomeUbcStats.switchEnhance(serverPath, duration)
        }

        // 切换成功，重置状态
        videoPlayerViewModel?.switchResolutionResult?.value = true
        videoPlayerViewModel?.resolutionChangeRequested = false
        handler?.removeCallbacks(timeoutRunnable)

        vastView?.putAudioFocusListener()

        // 更新清晰度
        videoPlayerViewModel?.clarity?.value = targetResolution
        tracker.onRenderStarted()

        // 业务同步
        onResolutionSwitched(targetResolution)
        logMessage("无缝切流成功，记录清晰度：${targetResolution.value}")
        saveResolution(targetResolution)
        resolveResolutionType(targetResolution)
        isSubtitleOn = true
        videoPlayerViewModel?.resolutionChangeRequested = false
        vastView?.updateStatsVastId(resolutionToCode(targetResolution))
        tracker.onRenderStarted()
    }
    // endregion

    private fun resolutionToCode(resolution: VideoPlayResolution): Int {
        // Maps clarities to the codes used as player protocol ids; ORIGIN gives 105, equal to
        // ORIGIN_VERSION, and SUPER gives 201. The when is exhaustive, so a new enum value will
        // not compile until a code is added.
        return when (resolution) {
            VideoPlayResolution.RESOLUTION_360P -> 101
            VideoPlayResolution.RESOLUTION_480P -> 102
            VideoPlayResolution.RESOLUTION_720P -> 103
            VideoPlayResolution.RESOLUTION_1080P -> 104
            VideoPlayResolution.RESOLUTION_ORIGIN -> 105
            VideoPlayResolution.RESOLUTION_2K -> 106
            VideoPlayResolution.RESOLUTION_4K -> 107
            VideoPlayResolution.RESOLUTION_SUPER -> 201
        }
    }

    private fun resolveResolutionType(resolution: VideoPlayResolution?) {
        // 360P to 4K map one to one onto the player's ResolutionType; ORIGIN, SUPER and null map
        // to RESOLUTION_UNKNOWN.
        when (resolution) {
            VideoPlayResolution.RESOLUTION_360P -> ISettingConstant.ResolutionType.RESOLUTION_360P
            VideoPlayResolution.RESOLUTION_480P -> ISettingConstant.ResolutionType.RESOLUTION_480P
            VideoPlayResolution.RESOLUTION_720P -> ISettingConstant.ResolutionType.RESOLUTION_720P
            VideoPlayResolution.RESOLUTION_1080P -> ISettingConstant.ResolutionType.RESOLUTION_1080P
            VideoPlayResolution.RESOLUTION_2K -> ISettingConstant.ResolutionType.RESOLUTION_2K
            VideoPlayResolution.RESOLUTION_4K -> ISettingConstant.ResolutionType.RESOLUTION_4K
            else -> ISettingConstant.ResolutionType.RESOLUTION_UNKNOWN
        }
    }

    /**
     * Set Request Headers For All Request
     */
    private fun applyRequestHeaders(player: VastView?) {
        // Builds one raw header line: "Cookie: BDUSS=<value>", then whatever cookie parts
        // CookieBuilder appends, then "; vip:<account level>" and CRLF. Example: account level 2
        // ends the header with "; vip:2\r\n". The user agent is set separately.
        player ?: return
        val bduss = AccountUtils.getInstance().getBduss()
        var customHttpHeader = "Cookie: BDUSS=$bduss"
        val stokenManager = CookieBuilder(bduss)
        customHttpHeader = stokenManager.appendPanpsc(customHttpHeader)
        customHttpHeader = stokenManager.appendSToken(customHttpHeader)
        customHttpHeader = stokenManager.appendSboxCookies(customHttpHeader)
        customHttpHeader += (if (customHttpHeader.isNotEmpty()) "; " else "") + "vip:${AccountInfo.getLevel()}" + "\r\n"
        player.setCustomHttpHeader(customHttpHeader)
        player.setUserAgent(RequestCommonParams.getUserAgent())
    }

    /**
     * Set UIN Config Address
     */
    private fun applyUincomParam(player: VastView?) {
        player ?: return
        // The cuid is URI-encoded before being appended, so characters in it cannot break the
        // parameter string.
        val uinParam = NetworkUrls.getUincomParams() + "&cuid=" + Uri.encode(CommonParam.getCUID(BaseApplication.getInstance()))
        player.setUincomParam(uinParam)
    }

    /**
     * 为非空的 http 播放地址追加 `trans`（super / h264 / hdr）与 `device_type` 参数，
     * 并按分辨率替换地址中的源参数。
     */
    private fun appendPlaybackParams(url: String, resolutionCode: Int): String {
        // Empty or non-http URLs come back unchanged. Example for code 201 on a device that failed
        // H265 detection and supports HDR: trans=super:1,h264:1,hdr:1 (URL-encoded), then
        // device_type=tv_android if the URL has none, then the source value replaced with the
        // code's format.
        if (url.isEmpty() || !FileUtils.isHttpUrl(url)) return url
        var result = url
        // 1. trans: 编码/分辨率/HDR 声明（固定格式：super / h264 / hdr）
        val transItems = ArrayList<String>()
        if (resolutionCode == 201) transItems.add("super:1")
        val h265Failed =  !DetectResultStore.instance.isPassed()
        if (h265Failed) {
            transItems.add("h264:1")
            Log.d("H265Detect", "h264 added")
        }
        if (HdrSupport.shared.isHdrSupported()) transItems.add("hdr:1")
        if (transItems.isNotEmpty()) {
            result = appendQueryParam(
                result, "trans", transItems.joinToString(",")
            )
        }
        // device_type is added only when H265 failed and the URL does not already contain one, so
        // it is never duplicated.
        if (h265Failed&& !result.contains("device_type=")) {
            result = appendQueryParam(result, "device_type", "tv_android")
            Log.d("H265Detect", "devicetype added")
        }

        // 2. 按分辨率替换源参数
        result = replaceSourceParam(result, resolveFormat(resolutionCode))
        return result
    }

    /**
     * Picks the separator from the URL: "a" gives "a?n=v", "a?" gives "a?n=v", "a?b=1" gives
     * "a?b=1&n=v". The value is URL-encoded as UTF-8 (a space becomes "+"); the name is not
     * encoded.
     */
    private fun appendQueryParam(url: String, name: String, value: String): String {
        var base = url
        base = if (!base.contains("?")) "$base?" else if (base.endsWith("?")) base else "$base&"
        return "${base}${name}=${URLEncoder.encode(value, "UTF-8")}"
    }

    /**
     * 根据分辨率确定视频格式
     */
    private fun resolveFormat(code: Int): String = when (code) {
        // 201 (SUPER) uses the 1080 format; 102 and any unlisted code, including 105, use
        // VideoResolutionUtils.getVideoFormat(false).
        101 -> "M3U8_AUTO_360"
        102 -> VideoResolutionUtils.getVideoFormat(false)
        103 -> "M3U8_AUTO_720"
        104 -> "M3U8_AUTO_1080"
        106 -> "M3U8_AUTO_2K"
        107 -> "M3U8_AUTO_4K"
        201 -> "M3U8_AUTO_1080"
        else -> VideoResolutionUtils.getVideoFormat(false)
    }

    /**
     * 将 url 中当前源参数的值替换为 [format]
     */
    private fun replaceSourceParam(url: String, format: String): String {
        // Reads the query parameter named by the source's getSourceType() and replaces every
        // occurrence of its value anywhere in the URL with format. Example: a value of
        // M3U8_AUTO_720 and format M3U8_AUTO_1080 rewrite each M3U8_AUTO_720 in the string. An
        // empty value or format returns the URL untouched.
        val uri = Uri.parse(url)
        val current = uri.getQueryParameter(videoPlayerViewModel?.originSource?.getSourceType()) ?: ""
        return if (current.isNotEmpty() && format.isNotEmpty()) url.replace(current, format) else url
    }

    /**
     * 本地 P2P 服务可用时，按分辨率为播放器设置原画或流畅转码的 P2P 参数
     */
    private fun applyP2pParams(view: VastView?, resolutionCode: Int = view?.id ?: -1) {
        // Needs an available P2P service whose peer id parses to a positive int, used as the local
        // port. Local address, path, fsid and web type are filled only when the file has no play
        // URL; otherwise they are passed as null and 0. The original-file code sets origin
        // parameters when origin P2P is enabled; any other code sets smooth parameters with its
        // format when smooth P2P is enabled.
        view ?: return
        val p2pService = ServiceRegistry.services["p2p"] as? IP2PService ?: return
        if (!p2pService.isAvailable()) return
        var port = -1
        try {
            port = Integer.parseInt(p2pService.getPeerId())
        } catch (e: Exception) {
        }
        if (port <= 0) return
        val sdkVersion = (ServiceRegistry.services["p2p"] as? IP2PService)?.getSdkVersion() ?: ""
        val source = videoPlayerViewModel?.originSource ?: return
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: return
        // Index 0 is the source's user id, index 1 this account's uk.
        val p2pUks = arrayOf(source.userId, AccountUtils.getInstance().getUk().toString())
        val needP2p = videoPlayerViewModel?.videoFile?.value?.hasPlayUrl() == false
        var p2pIpPort: String? = null
        var path: String? = null
        var fsid: String? = null
        var webType = 0
        if (needP2p) {
            p2pIpPort = "127.0.0.1:$port"
            fsid = videoFile.fsid
            path = Uri.encode(videoFile.serverPath)
            webType = source.p2pType
            "p2p ip port: $p2pIpPort".d()
        }
        val isOrigin = resolutionCode == ORIGIN_VERSION
        if (isOrigin && port > 0 && videoPlayerViewModel?.isP2pOriginEnabled() == true) {
            val ver = ArchitectureConstants.VERSION
            view.setP2pCommonParam(p2pIpPort, path, fsid, webType, p2pUks[0], p2pUks[1])
            view.setP2pOriginParam(ver, sdkVersion)
            ("after setP2pOriginParam, p2pIpPort: $p2pIpPort, path: $path, fsid: $fsid, webType: $webType" +
                    ", p2pUks[0]: ${p2pUks[0]}, p2pUks[1]: ${p2pUks[1]}").d()
            "after setP2pOriginParam, ver: $ver, sdkVer: $sdkVersion".d()
            return
        }
        if (!isOrigin && port > 0 && videoPlayerViewModel?.isP2pSmoothEnabled() == true) {
            val type = resolveFormat(resolutionCode)
            view.setP2pCommonParam(p2pIpPort, path, fsid, webType, p2pUks[0], p2pUks[1])
            view.setP2pSmoothParam(type, videoFile.md5)
            ("after setP2pSmoothParam, p2pIpPort: $p2pIpPort, path: $path, fsid: $fsid, webType: $webType" +
                    ", p2pUks[0]: ${p2pUks[0]}, p2pUks[1]: ${p2pUks[1]}").d()
            "after setP2pSmoothParam, type: $type, md5: ${videoFile.md5}".d()
        }
    }

    /**
     * 处理软硬解切换结果
     */
    private fun onDecodeChangeResult(event: OtherStateEvent.DecodeMode) {
        // Without a pending change it only mirrors the player's mode into the view model (401
        // means hardware, anything else software). With one, event value 0 persists the mode and
        // toasts success; any other value toasts failure and copies the player's actual mode back
        // into decodeMode. decodeChanging is cleared in both cases.
        val mode = vastView?.decodeMode ?: return
        if (!decodeChanging) {
            if (mode.valueOf() == 401) {
                videoPlayerViewModel?.decodeMode?.value = DecodeMode.HwDecode
            } else {
                videoPlayerViewModel?.decodeMode?.value = DecodeMode.SwDecode
            }
            return
        }
        if (event.value == 0) {
            "软硬解切换成功".d()
            AppConfig.getInstance().putInt("video_player_last_decode", mode.valueOf())
            if (mode.valueOf() == 401) {
                videoPlayerViewModel?.decodeMode?.value = DecodeMode.HwDecode
                showToast(context, "切换硬解成功")
            } else {
                videoPlayerViewModel?.decodeMode?.value = DecodeMode.SwDecode
                showToast(context, "切换软解成功")
            }
        } else {
            showToast(context, "切换软硬解失败")
            vastView?.decodeMode?.let { decodeMode = it }
        }
        decodeChanging = false
    }

    /**
     * Called from recreateVastView for each new player; observers are bound to the activity's
     * lifecycle, and events from replaced players are filtered by id in handleVastState.
     */
    private fun observePlayerStates() {
        val activity = context as? VideoPlayerActivity ?: return
        vastView?.playState?.observe(activity) { handleVastState(this, activity, it) }
        vastView?.otherState?.observe(activity) { onVastEvent(it) }
        vastView?.bufferState?.observe(activity) { onVastMessage(it) }
        vastView?.isHDR?.observe(activity) { updateHdrBadge() }
        videoPlayerViewModel?.playerError?.observe(activity) { pauseVastPlayback() }
    }


    /**
     * 观察播放状态变化
     */
    private fun observeViewModel() {
        // The view model is scoped to the activity, so every layer of the same activity shares it.
        val activity = context as? VideoPlayerActivity ?: return
        videoPlayerViewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]

        // playing is the single switch the other layers flip to play or pause this player.
        videoPlayerViewModel?.playing?.observe(activity, Observer { isPlaying ->
            if (isPlaying) {
                startVastPlayback()
            } else {
                pauseVastPlayback()
            }
        })

        // A new file stops the current player and resets tracking; the new player is built when a
        // start message arrives.
        videoPlayerViewModel?.videoFile?.observe(activity, Observer {
            KernelLog.w("TvVideoDuration", " videoPlayerViewModel?.videoFile?.observe")
            tracker.resetAll()
            vastView?.stop()
        })

        // Null values are skipped, so duration keeps its last value.
        videoPlayerViewModel?.vastDuration?.observe(activity, Observer { it ?: return@Observer
            duration = it
        })

        videoPlayerViewModel?.playbackStartedFlag?.observe(activity, Observer { enabled ->
            if (enabled == true) {
                tracker.schedulePlaybackStart()
            }
        })

        videoPlayerViewModel?.playbackLoading?.observe(activity, Observer {
            updateHdrBadge()
        })

    }

    /**
     * 开始播放
     */
    private fun startVastPlayback() {
        // Does nothing to an already playing player, but refreshes the HDR badge either way.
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
        // pause is called only while playing, so a stopped or preparing player is left alone.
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

        // The tracker is released and the old player stopped and destroyed before the new one
        // exists, so only one player is ever alive here. The new view is registered in the view
        // model, initialised with the resolution code as its protocol and bound to the tracker
        // before observers are attached.
        tracker.release()

        vastView?.stop()
        vastView?.destroyPlayer()

        vastView = VideoVastView(context).also { v ->
            videoPlayerViewModel?.vastView = v
            v.initVastView(
                v.context,
                protocol,
                videoPlayerViewModel?.acquireStatRecorder()
            )
            v.setLogRelationIds("", "2143", videoPlayerViewModel?.sessionId)
        }
        vastView?.let { tracker.bind(it) }

        observePlayerStates()
    }

    /**
     * 准备开始播放
     */
    private fun onVastPrepared() {
        // Handles both kinds of prepare. During a resolution change it attaches and plays the
        // hidden player, cancels the timeout, restores audio focus and announces and saves the
        // clarity (set by addView just before). A direct start instead syncs the speed from the
        // player and applies a pending seekPosition once. Both then reset the black-frame count,
        // store debug info, send message 20001, start polling and sync the sound effect.
        d("onCurrentVastPrepare")
        vastView?.let { vast ->
            currentResolution?.let { resolution ->
                vast.applyLutAndNisSettings(resolution)
            }
        }
        if (videoPlayerViewModel?.resolutionChangeRequested == true) {
            val superResolution =  videoPlayerViewModel?.clarity?.value

            // clarity still holds the old value here because addView has not run yet, so this
            // detects a first switch away from SUPER.
            if (superResolution == VideoPlayResolution.RESOLUTION_SUPER
                && currentResolution != VideoPlayResolution.RESOLUTION_SUPER
                && !AppConfig.sharedPrefs().has("video_time_first_change_from_super_res_to_other")){
                val nowTime = System.currentTimeMillis()
                AppConfig.sharedPrefs().putLong(
                    "video_time_first_change_from_super_res_to_other",
                    nowTime
                )
                val path = videoPlayerViewModel?.videoFile?.value?.serverPath
                val duration = videoPlayerViewModel?.videoFile?.value?.duration
                HomeUbcStats.switchEnhance(
                    path,
                    duration
                )
            }
            vastView?.let {
                addView(it)
            }
            d("is changing resolution, currentVastView play,id: ${vastView?.id}")
            vastView?.play()

            videoPlayerViewModel?.setPlaybackLoading(false)

            handler?.removeCallbacks(timeoutRunnable)

            vastView?.putAudioFocusListener()

            videoPlayerViewModel?.clarity?.value?.let{
                onResolutionSwitched(it)
                logMessage("切换清晰度成功，记录清晰度：" + it.value)
                saveResolution(it)
                resolveResolutionType(it)
            }
            isSubtitleOn = true
        } else {
            d("直接起播，vast prepare了, id: ${vastView?.id}")

            vastView?.let { vast ->
                ClarityUtils.speedUpRateOf(vast.playRate)?.let { rate ->
                    videoPlayerViewModel?.speedRate?.value = rate
                }
            }

            // seekPosition is in seconds: 42 seeks to 42000 ms and is then cleared so it is not
            // applied again.
            val seekPosition = videoPlayerViewModel?.seekPosition?.value ?: 0
            if (seekPosition != 0) {
                vastView?.seekTo(seekPosition * 1000L)
                videoPlayerViewModel?.seekPosition?.value = 0
            }
            isSubtitleOn = false
        }

        blackScreenCount = 0

        videoPlayerViewModel?.mediaInfo = vastView?.debugInfo?.toString() ?: ""

        mediaLayerGroup?.onLayerSendMessage(
            Message().apply {
                what = 20001
            }
        )

        // Polling starts on every prepare, including after a resolution change.
        startQueryVast()

        videoPlayerViewModel?.playbackPending = false
        if ((videoPlayerViewModel?.playTimeLiveData?.value ?: 0) > 0) {
            videoPlayerViewModel?.playTimeLiveData?.value = 0
        }
        val super_resolution = videoPlayerViewModel?.clarity?.value
        // Super-resolution playback is flagged in preferences and reported on every prepare, not
        // only the first.
        if (super_resolution == VideoPlayResolution.RESOLUTION_SUPER) {
            AppConfig.sharedPrefs().putBoolean("video_has_play_use_super_res", true)

            val path = videoPlayerViewModel?.videoFile?.value?.serverPath
            val duration = videoPlayerViewModel?.videoFile?.value?.duration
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
        // The gold-icon toast is used for super resolutions and 1080P; other clarities get a plain
        // toast.
        showToast(
            context,
            "清晰度已成功切换至 ${ClarityUtils.toDisplayName(resolution, file)}",
            ClarityUtils.isSuperResolution(resolution) || resolution == VideoPlayResolution.RESOLUTION_1080P
        )
    }

    private fun onResolutionSwitched(resolution: VideoPlayResolution){
        // Non-super clarities toast at once; super ones restore the window flags and send message
        // 20017 whose obj is a lambda that shows the same toast when invoked.
        if (!ClarityUtils.isSuperResolution(resolution)){
            notifyResolutionChanged(resolution, videoPlayerViewModel?.videoFile?.value)
        }else{
            resetUiFramework()
            mediaLayerGroup?.sendMessage(
                Message().apply {
                    what = 20017
                    obj = { notifyResolutionChanged(resolution, videoPlayerViewModel?.videoFile?.value) }
                }
            )
        }
    }

    private fun resetUiFramework(){
        // Without stored window flags nothing happens; positive flags are handed to the
        // ui_framework service, and uiFlags is then set to -1.
        val flag = videoPlayerViewModel?.windowFlags ?: return
        if (flag > 0) {
            val framework = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            framework?.setWindowFlags(flag)
        }
        videoPlayerViewModel?.uiFlags = -1
    }

    private fun applyPlayRate(rate: SpeedUpRate) {
        // Does nothing without a player; initSmoothVastView and initOriginalVastView reapply the
        // rate after start.
        vastView?.let { it.playRate = rate.value }
    }

    /**
     * Each run calls queryVastProgress, which schedules the next run, so this runnable forms the
     * polling loop.
     */
    private val progressRunnable: Runnable = Runnable { queryVastProgress() }

    private val soundEffectRunnable: Runnable = Runnable { reapplySoundEffect() }

    /**
     * Assigned only in attachActivity; showHdrTip and hideHdrTip throw if called before it.
     */
    private lateinit var hdrTipRunnable: Runnable




    /**
     * Last position in whole seconds from polling; onFastRewind ignores seekPosition values equal
     * to it, and it is reset to 0 on Complete, Error or Stop.
     */
    private var currentSecond: Int = 0

    /**
     * Set on a transient audio focus loss while playing; dealWithAudioFocusChange resumes on focus
     * gain only if it is set.
     */
    private var isLoading: Boolean = false



    private var soundEffectEnabled: Boolean = false

    /** 最近一次请求应用的音效 */
    private var pendingSoundEffect: VideoSoundEffect? = null

    /**
     * 应用音效
     */
    private fun applySoundEffect(soundEffect: VideoSoundEffect) {
        // Equal to the current effect means nothing to do. Otherwise the effect is applied at once
        // and, once the player is ready, applied again after 1 s; a second request within that
        // second replaces the pending one.
        if (videoPlayerViewModel?.soundEffect?.value == soundEffect) {
            return
        }

        pendingSoundEffect = soundEffect
        soundEffectEnabled = setAudioEffect(soundEffect)
        if (videoPlayerViewModel?.readyFlag?.value == true) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // Repeated changes within a second collapse into one delayed re-apply.
            // reapplySoundEffect re-applies the effect most recently requested here.
            handler?.removeCallbacks(soundEffectRunnable)
            handler?.postDelayed(soundEffectRunnable, 1000)
        }
    }

    private fun reapplySoundEffect() {
        // Uses the most recent request, so only the last of several quick changes is reapplied.
        val effect = pendingSoundEffect ?: return
        soundEffectEnabled = setAudioEffect(effect)
    }

    /**
     * 同步声音效果
     */
    private fun syncSoundEffect() {
        // Priority: confirmed effect, then pending target, then NORMAL.
        val soundEffect = videoPlayerViewModel?.soundEffect?.value ?: videoPlayerViewModel?.targetSoundEffect?.value ?: VideoSoundEffect.NORMAL
        setAudioEffect(soundEffect)
    }

    /**
     * 设置声音效果
     */
    private fun setAudioEffect(soundEffect: VideoSoundEffect): Boolean {
        // Returns false when there is no player or the setter throws. The effect flag is on for
        // every effect except NORMAL.
        if (vastView == null) {
            return false
        } else {
            try {
                vastView!!.setAudioEffectParam(ClarityUtils.toAudioEffect(soundEffect), soundEffect != VideoSoundEffect.NORMAL)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * 当加速操作变化
     */
    private fun onPlaySpeededStatsChanged(stats: OtherStateEvent.SpeedStats) {
        // result 0 means success and speedOrErrorCode holds the speed in hundredths: 150 gives
        // 1.5f, which speedUpRateOf turns into a rate that is persisted and published. Toasts
        // appear only if the user asked for the change, and the request flag is then cleared.
        if (stats.result == 0) {
            d("倍速播放成功")
            val speed = stats.speedOrErrorCode.toFloat() / 100
            val speedRate = ClarityUtils.speedUpRateOf(speed)
            AppConfig.getInstance().putFloat("video_player_last_speed", speedRate.value)
            videoPlayerViewModel?.speedRate?.value = speedRate
            videoPlayerViewModel?.let {
                if (it.speedChangeRequested) {
                    it.speedUpEnabled.value = true
                    showToast(context, "倍速已成功切换至${speedRate.value}X", true)
                    it.speedChangeRequested = false
                }
            }
        } else {
            videoPlayerViewModel?.let {
                if (it.speedChangeRequested) {
                    d("倍速播放失败")
                    showToast(context, "切换倍速播放失败")
                    it.speedUpEnabled.value = false
                    it.speedChangeRequested = false
                }
            }
        }
    }

    /**
     * 当缓冲状态变化
     */
    private fun onBufferingChanged(status: BufferStateEvent.BufferStatus) {
        // Status 0 turns loading on; any other status turns it off.
        videoPlayerViewModel?.setPlaybackLoading(status.status == 0)
    }

    /**
     * Registered by setPlaying(true) on the player's playState.
     */
    private val onPlayStateChanged = Observer<PlayStateEvent?> {
        if (it is PlayStateEvent.Complete || it is PlayStateEvent.Error || it is PlayStateEvent.Stop) {
            currentSecond = 0
        }
    }


    /**
     * 当要跟踪播放按键
     */
    private fun onTrackingEnabled(trackingEnabled: Boolean) {
        // true starts polling immediately (the first query runs synchronously) and continues every
        // 200 ms; false stops polling altogether rather than slowing it.
        fastProgressUpdate = trackingEnabled
        if (fastProgressUpdate) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            handler?.removeCallbacks(progressRunnable)
            progressRunnable.run()
        } else {
            handler?.removeCallbacks(progressRunnable)
        }
    }

    /**
     * Expects (view id, focus change) pairs.
     */
    private val onAudioFocusChanged = Observer<Pair<Int, Int>?> {
        if (it != null) {
            dealWithAudioFocusChange(it.first, it.second)
        }
    }

    /**
     * 是否按键处理正在加载
     */
    private val onKeyHandleLoading = Observer<Boolean> {
        // Any non-true value rebases the seek on the last polled second and passes it to
        // setSeekPosition.
        if (it != true) {
            videoPlayerViewModel?.seekBaseSecond = currentSecond
            setSeekPosition(currentSecond.toLong())
        }
    }

    /**
     * 播放状态变化时开始查询播放进度
     */
    private val onPlayingChanged = Observer<Boolean?> {
        // Any change of playing, true or false, restarts the polling loop.
        startQueryVast()
    }

    /**
     * Alternative wiring that takes an existing player from the first child of vast_view_layout
     * and observes forever rather than with a lifecycle. The activity must be non-null (the !!
     * throws otherwise) and a VideoPlayerActivity-compatible ViewModelStoreOwner. It creates
     * hdrTipRunnable before hideHdrTip uses it, then forwards the player's events into
     * currentVastViewLiveData and playStateLiveData.
     */
    fun attachActivity(activity: Activity?) {
        handler = Handler(activity!!.mainLooper)
        videoPlayerViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(VideoPlayerViewModel::class.java)
        videoPlayerViewModel?.let {
            it.playing.observeForever(onPlayingChanged)
            // Ending seeking from anywhere also stops an active long-press loop.
            it.seekingLiveData.observeForever(Observer { seeking -> if (seeking != true) handler?.removeCallbacks(longKeyRunnable) })
            it.seekPosition.observeForever(onFastRewind())
            it.playbackStartedFlag.observeForever(Observer<Boolean> { enabled -> onTrackingEnabled(enabled) })
            it.speedRate.observeForever(onSpeed())
            it.speedUpEnabled.observeForever(onSpeedSwitch())
            it.soundEffect.observeForever(onSoundEffectChanged())
            playStateLiveData.observeForever(onPlayStateChanged)
            val surfaceView = activity.findViewById<ViewGroup>(R.id.vast_view_layout)
            vastView = surfaceView.getChildAt(0) as? VideoVastView
            val w = surfaceView.width
            val h = surfaceView.height
            d("vastView: ${vastView?.id}, w: $w, h: $h")
            currentVastViewLiveData.observeForever(onVastViewChanged())
            hdrBadge = activity.findViewById(R.id.badge_hdr)
            hdrTipRunnable = Runnable {
                hdrBadge.visibility = View.GONE
            }
            // Hides the badge 2 s after attaching.
            hideHdrTip()
            setupBitmapListener()
            vastView?.let { vastView ->
                vastView.playState.observeForever(object : Observer<PlayStateEvent> {
                    // Start marks the player ready and starts observing progress; Complete
                    // unblocks restarting the query loop, zeroes the second and pauses; Error is
                    // classified, reported and stops the player. Every event, Seek included, is
                    // reposted at the end.
                    override fun onChanged(playStateEvent: PlayStateEvent) {
                        if (playStateEvent is PlayStateEvent.Seek) {
                        } else if (playStateEvent is PlayStateEvent.Start) {
                            it.readyFlag.value = true
                            onProgress()
                        } else if (playStateEvent is PlayStateEvent.Complete) {
                            isStartQueryBlocked = true
                            currentSecond = 0
                            setPlaying(false)
                            setLoading(false)
                        } else if (playStateEvent is PlayStateEvent.Error) {
                            // errorNum 4001 to 4004 is the decoder case; the toast text depends on
                            // whether the account level is 0 (free) or not.
                            if (playStateEvent.errorCode == ErrorCode.ErrorUnknown
                                    || playStateEvent.errorCode == ErrorCode.ErrorDecoder) {
                                val toastText = if (AccountInfo.getLevel() == AccountLevelType.ACCOUNT_FREE.level) {
                                    "${AccountLevelType.ACCOUNT_FREE.description}最高支持1080P，解码失败，请开通会员"
                                } else {
                                    "${AccountLevelType.ACCOUNT_VIP.description}最高支持1080P，解码失败，请开通超级会员"
                                }
                                showToast(context, toastText, false)
                                UBCStatistics.logEvent(
                                    "3732",
                                    "home",
                                    "provcall",
                                    "videoplayer",
                                    Throwable().stackTrace[0].lineNumber.toString(),
                                    playStateEvent.errorCode.code,
                                    playStateEvent.errorMessage,
                                )
                            }
                            if (playStateEvent.errorCode == ErrorCode.ErrorUrl
                                    || playStateEvent.errorCode == ErrorCode.ErrorDataSource) {
                                it.savePlayingState("error_during_playing")
                            }

                            vastView.stop()
                            setPlaying(false)
                            setLoading(false)
                            d("Error Message: ${playStateEvent.errorMessage}, code: ${playStateEvent.errorCode.code}, url: ${it.videoFile.value?.playUrl?.originPlayUrl}")
                            UBCStatistics.logEvent(
                                "3752",
                                "home",
                                "provcall",
                                "videoplayer",
                                Throwable().stackTrace[0].lineNumber.toString(),
                                playStateEvent.errorCode.code,
                                playStateEvent.errorMessage,
                            )
                        }
                        // postValue delivers on the main thread later, so observers of these two
                        // LiveData see the event after this callback returns.
                        currentVastViewLiveData.postValue(vastView)
                        playStateLiveData.postValue(playStateEvent)
                    }
                })
                vastView.addListener(object : IPlayer.IPlaySpeedStatsListener {
                    override fun onPlaySpeedStats(player: com.baidu.vast.IPlayer?, speed: Int, state: Int, mText: String?) {
                        // Wraps the raw callback into the same SpeedStats event the
                        // lifecycle-bound path receives, so both paths share
                        // onPlaySpeededStatsChanged.
                        val speedStats: OtherStateEvent.SpeedStats? = OtherStateEvent.SpeedStats(vastView.id, speed, state, mText)
                        if (speedStats != null) {
                            onPlaySpeededStatsChanged(speedStats)
                        }
                    }
                })
                vastView.addListener(object : IPlayer.ISummaryInfoStatsListener {
                    override fun onSummaryInfoStats(player: IPlayer?, mText: String?) {
                        UBCStatistics.logExpoEvent(
                            "4918",
                            "home",
                            "videoplayer",
                            Throwable().stackTrace[0].lineNumber.toString(),
                            AccountUtils.getDefaultTplName().plus(".").plus(vastView.id),
                            mText.toString(),
                        )
                    }
                })
                // The size-change listener is added only in debug builds and only logs.
                if (com.torsavio.kotlin.service.AppConfig.isDebug()) {
                    vastView.addListener(object : IPlayer.IVideoSizeChangedListener {
                        override fun onVideoSizeChanged(player: com.baidu.vast.IPlayer?, nW: Int, nH: Int, isSarUpdate: Boolean) {
                            d("onRenderRectChanged: ${Gson().toJson(intArrayOf(nW, nH))}")
                        }
                    })
                }
                // Set synchronously, so onVastViewChanged runs once right here with the attached
                // player.
                currentVastViewLiveData.value = vastView
            }
        }
    }

    fun getLayerVisiableState(videoPlayerConstant: Int): Boolean {
        // Both branches return true, so every constant reports visible.
        return when (videoPlayerConstant) {
            STATUS_HIDDEN -> true
            else -> {
                true
            }
        }
    }

    fun hideLayerWhenorClickBack(): Boolean {
        return false
    }

    fun showLayerWhenScrolling(): Boolean {
        return true
    }

    /**
     * 返回是否需要使HideLayerWhenorClickBack失效
     *
     * @return
     */
    fun disableHideLayerWhenorClickBack(): Boolean {
        return false
    }

    /**
     * 是否在DPAD_LEFT和DPAD_RIGHT时改变播放进度位置
     */
    fun changeSeekWhenScroll(): Boolean {
        return false
    }

    /**
     * 是否在DPAD_DOWN时弹出菜单
     */
    fun popupMenuWhenDown(): Boolean {
        return false
    }

    fun dealWithDownAction() {

    }

    /**
     * 是否在DPAD_UP时弹出菜单
     */
    fun popupMenuWhenUp(): Boolean {
        return false
    }

    fun dealWithUpAction() {

    }

    fun setPlayer(player: IPlayer?) {
    }

    /**
     * 返回是否需要使SeekWhenScroll失效
     *
     * @return 是否需要使SeekWhenScroll失效
     */
    fun disableSeekWhenScroll(): Boolean {
        return false
    }

    /**
     * 忽略视频菜单请求
     */
    fun ignoreRequests(): IntArray {
        // The menu key is the only request listed.
        return intArrayOf(VIDEO_MENU)
    }

    /**
     * 倍速变化
     */
    private fun onSpeed(): Observer<SpeedUpRate?> {
        // Logs the change with play type, current second and rate, then applies it; a null rate
        // resets to normal speed.
        return Observer {
            UBCStatistics.logClick(
                "3768",
                "home",
                "clk",
                AccountUtils.getDefaultTplName(),
                vastView?.id.toString(),
                "${videoPlayerType()}_${propVideoPlayTime}_${0}_${it?.value.toString()}",
            )
            vastView?.playRate = it?.value ?: SpeedUpRate.NORMAL.value
        }
    }

    private fun onSpeedSwitch(): Observer<Boolean> {
        // A true value shows the loading message after 500 ms; false does nothing.
        return Observer {
            if (it) {
                showLayerMessage(CLARITY_LOADING_SHOWN, 500)
            }
        }
    }

    /**
     * 当视频视图变化
     */
    private fun onVastViewChanged(): Observer<VideoVastView?> {
        // For the current player, the state decides polling: Start, Pause, Prepared and Seek
        // restart it; Complete, Stop, Error and every other state stop it. readyFlag becomes true
        // on Start and false on Complete, Error, Stop or no state; other states leave it
        // unchanged.
        return Observer {
            if (vastView?.id == it?.id || vastView?.id == videoPlayerViewModel?.vastView?.id) {
                when (it?.playState?.value) {
                    is PlayStateEvent.Start -> startQueryVast()
                    is PlayStateEvent.Pause -> startQueryVast()
                    is PlayStateEvent.Complete -> stopQueryVast()
                    is PlayStateEvent.Stop -> stopQueryVast()
                    is PlayStateEvent.Error -> stopQueryVast()
                    is PlayStateEvent.Prepared -> startQueryVast()
                    is PlayStateEvent.Seek -> startQueryVast()
                    else -> {
                        stopQueryVast()
                    }
                }

                // 设置播放链接
                videoPlayerViewModel?.vastView = it
            }
            // 传递下去
            playStateLiveData.value = vastView?.playState?.value
            if (vastView?.playState?.value != null) {
                if (vastView?.playState?.value is PlayStateEvent.Start) {
                    videoPlayerViewModel?.readyFlag?.value = true
                } else if (vastView?.playState?.value is PlayStateEvent.Complete || vastView?.playState?.value is PlayStateEvent.Error
                        || vastView?.playState?.value is PlayStateEvent.Stop) {
                    videoPlayerViewModel?.readyFlag?.value = false
                }
            } else {
                videoPlayerViewModel?.readyFlag?.value = false
            }
        }
    }

    /**
     * 当音效变化
     */
    private fun onSoundEffectChanged(): Observer<VideoSoundEffect?> {
        // A null effect is treated as NORMAL.
        return Observer {
            applySoundEffect(it ?: VideoSoundEffect.NORMAL)
        }
    }

    /**
     * 快进快退
     */
    private fun onFastRewind(): Observer<Int> {
        return Observer {
            // Progress polling writes the current second here too; that value is not sought.
            if (it == currentSecond) return@Observer
            // Seeks this player and the view model's player; when they are the same object the
            // seek is issued twice. Example: currentSecond 30 and a new value of 45 seek to 45000
            // ms and resume.
            vastView?.seekTo(it * 1000L)
            videoPlayerViewModel?.vastView?.seekTo(it * 1000L)
            setPlaying(true)
        }
    }

    /**
     * Reapplies request headers and seeks to second * 1000; direction and distance are computed
     * only for the log line.
     */
    private fun onFastRewindInner(second: Int, isHideMenuMessage: Boolean) {
        applyRequestHeaders(vastView)
        vastView?.seekTo(second * 1000L)
        val forward = second > currentSecond
        val secondAbs = if (second > currentSecond) {
            second - currentSecond
        } else {
            currentSecond - second
        }
        d("showFastLayout: $secondAbs, forward: $forward")
    }

    private fun setAudioFocusListener() {
        onProgress()
    }

    /**
     * The progress getter returns a new LiveData holding the (position, duration) snapshot at the
     * time it is read, so this observer receives that snapshot once on registration. It publishes
     * the second and duration, and keeps duration at the larger of the stored and reported values.
     */
    private fun onProgress() {
        vastView?.progress?.observeForever(object : Observer<Pair<Long, Long>?> {
            override fun onChanged(progress: Pair<Long, Long>?) {
                if (progress != null) {
                    currentSecond = (progress.first / 1000).toInt()
                    videoPlayerViewModel?.seekPosition?.value = currentSecond
                    var secondDuration = ((vastView?.progress?.value?.second ?: 0) / 1000).toInt()
                    d("secondDuration:$secondDuration")
                    videoPlayerViewModel?.vastDuration?.value = secondDuration

                    if (duration < secondDuration) {
                        duration = secondDuration
                        videoPlayerViewModel?.vastDuration?.value = duration
                    }
                }
            }
        })
    }

    fun setLoading(loading: Boolean) {
        // Only sends the show or hide message; no loading flag is stored here.
        showLayerMessage(if (loading) BUFFER_SHOW else BUFFER_HIDDEN)
    }

    fun setPlaying(playing: Boolean) {
        // Requires a view model; without one nothing happens. The saved state key depends on
        // whether the player still reports paused after play() returns.
        videoPlayerViewModel?.let {
            if (playing) {
                vastView?.playState?.observeForever(onPlayStateChanged)
                vastView?.play()
                if (vastView?.isPaused == true) {
                    it.savePlayingState("click_change_pause")
                } else {
                    it.savePlayingState("click_pause_change")
                }
            } else {
                vastView?.pause()
                it.savePlayingState("click_change_play")
            }
        }
    }


    fun setSeekPosition(seek: Long) {
        // Seeks only when the target differs from the snapshot position by 500 or more; the !!
        // throws when there is no player. The player's duration is then copied into duration and
        // vastDuration, and polling restarts.
        if (Math.abs(seek - vastView?.progress?.value?.first!!) < 500) {
        } else {
            vastView?.seekTo(seek)
        }
        duration = vastView?.progress?.value?.second!!.toInt()
        videoPlayerViewModel?.vastDuration?.value = duration
        startQueryVast()
    }

    fun onViewModelDestroy(owner: ViewModelStoreOwner?) {
        // Stops polling and paints the player's background black; the player itself is not
        // released here.
        stopQueryVast()
        vastView?.setBackgroundColor(Color.BLACK)
    }

    fun onSpeedJump(second: Int) {
        currentSecond = second
    }

    fun cancelPlay() {
    }

    fun dealWithLongPress(): Boolean {
        return true
    }

    /**
     * While a key seek is in progress, OK confirms it, resumes a paused player and returns false.
     * Otherwise it pauses a playing player or resumes a paused one (both return true), and returns
     * false when the player is neither.
     */
    private fun dealWithOnKeyOk(): Boolean {
        d("dealWithOnKeyOk")
        if (videoPlayerViewModel?.seekingLiveData?.value == true) {
            videoPlayerViewModel?.seekConfirmed = true
            if (vastView?.isPaused == true) {
                releaseVideoView()
            }
            return false
        }
        videoPlayerViewModel?.seekConfirmed = false
        if (vastView?.isPlaying == true) {
            UBCStatistics.logClick(
                "3763",
                "home",
                "clk",
                "videoplayer",
                "video_clk_stop",
                AccountInfo.getLevel().toString(),
            )
            vastView?.pause()
            videoPlayerViewModel?.savePlayingState("click_pause")
            return true
        }
        if (vastView?.isPaused == true) {
            releaseVideoView()
            videoPlayerViewModel?.savePlayingState("click_play")
            return true
        }
        return false
    }

    private fun dealWithOnKeyLeft(): Boolean {
        d("dealWithOnKeyLeft")
        // A short press moves positionHint by a fixed 10 s.
        adjustSeekPosition(true, 10)
        return true
    }

    private fun dealWithOnKeyRight(): Boolean {
        d("dealWithOnKeyRight")
        adjustSeekPosition(false, 10)
        return true
    }

    /**
     * Transient loss pauses and sets isLoading; permanent loss pauses without it, so only a
     * transient loss can be undone automatically. On gain, playback resumes through message 20011
     * only if isLoading is set, the player is paused and the activity is not paused.
     */
    private fun dealWithAudioFocusChange(viewId: Int, focusChange: Int) {
        if (vastView?.id != viewId) {
            return
        }
        d("dealWithAudioFocusChange, id: $viewId, focusChange: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 短暂失去音频焦点，pause，再次获取到音频焦点时，如果是暂停状态要play
                if (vastView?.isPlaying == true) {
                    isLoading = true
                    d("短暂失去音频焦点，pause")
                    videoPlayerViewModel?.setPlaying(false)
                }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                if (vastView?.isPlaying == true) {
                    d("长时间失去音频焦点，pause")
                    videoPlayerViewModel?.setPlaying(false)
                }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                val activity = context as? VideoPlayerActivity
                if (isLoading && vastView?.isPaused == true) {
                    if (activity?.isPaused() == false) {
                        d("重新抢到音频焦点，play")
                        releaseVideoView()
                    }
                }
            }
        }
    }

    /**
     * 开始查询视频
     */
    private fun startQueryVast() {
        // When the player is in Complete, polling restarts only if isStartQueryBlocked is true.
        // Any pending run is removed before posting, so a single loop exists at a time.
        d("startQueryVast")
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        if (vastView?.playState?.value is PlayStateEvent.Complete && (isStartQueryBlocked == false)) {
            return
        }
        handler?.removeCallbacks(progressRunnable)
        handler?.post(progressRunnable)
    }

    /**
     * 停止查询视频
     */
    private fun stopQueryVast() {
        d("stopQueryVast")
        // Removing the pending run ends the loop, because each run schedules the next.
        handler?.removeCallbacks(progressRunnable)
    }

    /**
     * 刷新播放进度，并按间隔继续查询
     */
    private fun queryVastProgress() {
        // Refreshes position and duration, then schedules the next run after 200 ms in fast mode
        // or 1000 ms otherwise.
        getCurrentPosition()
        handler?.removeCallbacks(progressRunnable)
        handler?.postDelayed(progressRunnable, if (fastProgressUpdate) 200L else 1000L)
    }

    private fun getCurrentPosition(): Int {
        // Milliseconds are floored to seconds: 12345 ms gives 12. The same value goes into
        // seekPosition, where onFastRewind skips it because it equals currentSecond.
        currentSecond = ((vastView?.currentPosition ?: 0L) / 1000).toInt()
        videoPlayerViewModel?.seekPosition?.value = currentSecond
        val secondDuration = ((vastView?.duration ?: 0L) / 1000).toInt()
        d("secondDuration:$secondDuration")
        // The player's duration is published first and then replaced by the stored duration if
        // that is larger. Example: stored 600 and a player still reporting 0 publish 0 and then
        // 600.
        videoPlayerViewModel?.vastDuration?.value = secondDuration
        if (duration < secondDuration) {
            duration = secondDuration
            videoPlayerViewModel?.vastDuration?.value = duration
        }
        return currentSecond
    }

    fun saveVideoPlayProgress() {
        d("当前播放进度：${vastView?.progress?.value?.first ?: 0} 当前播放时长：${vastView?.progress?.value?.second ?: 0}")
        // Needs a current file with md5 and title (the !! throws otherwise); only the position
        // reaches the view model, the rest is logged.
        videoPlayerViewModel?.videoFile?.value.let {
            savePlayProgress(
                context,
                it?.md5!!,
                it?.title!!,
                vastView?.progress?.value?.first ?: 0L,
                vastView?.progress?.value?.second ?: 0L,
            )
        }
    }

    fun loadDataAfterSubLayerLoadData() {
        d("loadDataAfterSubLayerLoadData")
    }

    fun onKeyTrack() {
        var tab = videoPlayerViewModel?.fromTabLiveData?.value
        // Logs two exposure events; the second requires a player, since its id is read with !!.
        UBCStatistics.logExpoEvent(
            "3767",
            "home",
            "videoplayer",
            Throwable().stackTrace[0].lineNumber.toString(),
            tab.toString(),
            videoPlayerType(),
        )
        UBCStatistics.logExpoEvent(
            "3786",
            "home",
            "videoplayer",
            Throwable().stackTrace[0].lineNumber.toString(),
            AccountUtils.getDefaultTplName().plus(".").plus(vastView?.id!!),
            tab.toString(),
        )
    }

    fun redirect(segment: String?) {
        d("redirect: ${segment ?: ""}")
    }

    fun loadSubLayer(): Boolean {
        d("loadSubLayer")
        return true
    }

    fun initView(provider: ViewGroup?) {
        // Replaces the badge only if the provider contains one.
        provider?.findViewById<ImageView>(R.id.badge_hdr)?.let { hdrBadge = it }
    }

    /**
     * 初始化播放状态
     */
    fun initState(isPlaying: Boolean) {
        d("initState, isPlaying = $isPlaying")
        // Applies the playing state, then hides the loading message.
        setPlaying(isPlaying)
        setLoading(false)
    }

    /**
     * 释放播放原器
     */
    override fun release() {
        d("Release")
        // Re-seeks to the last polled second with fresh headers, then pauses and stops polling;
        // the player is not destroyed here.
        onFastRewindInner(currentSecond, false)
        vastView?.pause()
        stopQueryVast()
    }

    @SuppressLint("SetTextI18n")
    private fun showHdrTip() {
        // Shows the badge and hides it after 4 s through hdrTipRunnable.
        hdrBadge.visibility = View.VISIBLE

        hideHdrTip(4)
    }

    @SuppressLint("SetTextI18n")
    private fun hideHdrTip(showSecond: Int = 2) {
        // Default delay 2 s; needs hdrTipRunnable, which only attachActivity sets.
        handler?.postDelayed(hdrTipRunnable, showSecond * 1000L)
    }

    fun getVideoSoundEffect(): VideoSoundEffect {
        return videoPlayerViewModel?.soundEffect?.value ?: VideoSoundEffect.NORMAL
    }

    /**
     * 绑定截屏监听
     */
    private fun setupBitmapListener() {
        // Skipped below Lollipop, or without a VideoPlayerActivity or player. A first thumbnail
        // request is made; if it throws, no listeners are set up. Otherwise a thumbnail is
        // requested each time buffering ends, and each bitmap delivered to the listener is passed
        // to checkScreenshotColor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val videoPlayerActivity = this.context as? VideoPlayerActivity ?: return

        val vastPlayerView = vastView ?: return

        var count = 0

        val thumbnailResult = try {
            success(vastPlayerView.thumbnailImageAtCurrentTime())
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        if (thumbnailResult is Either.Left) {
            return
        }

        videoPlayerViewModel?.playbackLoading?.removeObservers(videoPlayerActivity)

        // 监听缓冲状态
        videoPlayerViewModel?.playbackLoading?.observe(videoPlayerActivity, Observer { isBuffering ->
            if (isBuffering == false) {
                count++
                d("thumbnailImageAtCurrentTime, count: $count")
                vastPlayerView.thumbnailImageAtCurrentTime()
            }
        })

        vastPlayerView.addListener(object : IPlayer.IGetBitmapReadyListener {
            override fun onBitmapReady(vastPlayer: com.baidu.vast.IPlayer?, bitmap: Bitmap?) {
                d("onBitmapReady")
                if (vastPlayer == null || bitmap == null) return
                videoPlayerViewModel?.checkScreenshotColor(bitmap)
            }
        })
    }

    /**
     * Cache key = md5 plus a suffix from the player's id. Example: id 102 gives <md5>_480p, unless
     * the file's maximum resolution is 480P, which gives <md5>_hd; 104 always gives _hd. Any other
     * id, or a missing md5 or maximum resolution, gives an empty key.
     */
    private fun buildVastKey(): String {
        val md5 = videoPlayerViewModel?.videoFile?.value?.md5 ?: return ""
        val plat = videoPlayerViewModel?.videoFile?.value?.getMaxResolution() ?: return ""
        // 按当前视频视图 id 拼接清晰度后缀
        val suffix = when (vastView?.id) {
            101 -> "_360p"
            102 -> if (plat != VideoPlayResolution.RESOLUTION_480P) "_480p" else "_hd"
            103 -> if (plat != VideoPlayResolution.RESOLUTION_720P) "_720p" else "_hd"
            104 -> "_hd"
            else -> return ""
        }
        return "${md5}${suffix}"
    }

    private fun showToast(context: Context, text: String, showIcon: Boolean = false) {
        // Toasts need an Activity; any other context shows nothing. Both variants last 3 s, and
        // the icon variant tints a mutated copy of the SVIP icon so the shared drawable is not
        // changed.
        if (context !is Activity) {
            return
        }
        if (showIcon) {
            uiFrameworkService?.showVipToast(
                activity = context,
                text = text,
                icon = ContextCompat.getDrawable(context, R.drawable.svip_video_icon)?.mutate()?.apply { setTint(ContextCompat.getColor(context, R.color.clarity_frame_tag_gold)) },
                duration = 3000L,
            )
        } else {
            uiFrameworkService?.showTimedToast(context, text, 3000L)
        }
    }

    /**
     * Looked up on every access, so a service registered later is still found.
     */
    private val uiFrameworkService: IUiFrameworkService?
        get() = ServiceRegistry.services["ui_framework"] as? IUiFrameworkService

    private fun sendPlayMessage() {
        mediaLayerGroup
            ?.sendMessage(
                Message().apply {
                    what = 10012
                }
            )
    }

    private fun releaseVideoView() {
        // Sends message 20011; the OK key, a confirmed seek and regained audio focus use it to
        // continue a paused player.
        mediaLayerGroup
            ?.onLayerSendMessage(
                Message().apply {
                    what = 20011
                }
            )
    }

    private fun logMessage(message: String) {
        XLogManager.instance.log(message)
    }

    /**
     * Nothing changes when the badge was already shown and the stream is still HDR. Otherwise, on
     * an HDR-capable device with a ready player, visibility follows the HDR flag and the badge
     * hides after 5 s; a new call restarts that 5 s delay.
     */
    private fun updateHdrBadge() {
        val hdr = vastView?.isHDR?.value ?: false
        // 角标已显示过且仍为HDR时不再处理
        if (!hdrBadgeShown || !hdr) {
            /*
     hdr开关为true时，才继续执行
      */
            val hdrEnabled = HdrSupport.shared.isHdrSupported()

            if (hdrEnabled) {
                if (videoPlayerViewModel?.readyFlag?.value == true) {
                    if (hdr) {
                        hdrBadgeShown = true
                    }
                    hdrBadge.visibility = if (hdr) View.VISIBLE else View.GONE
                    handler?.apply {
                        removeCallbacks(hideBadgeTask)
                        postDelayed(hideBadgeTask, 5000)
                    }
                }
            }
        }
    }

    private fun layerType(): Int {
        // Constant 2.
        return 2
    }

    /**
     * 播放器其他事件：倍速结果、软硬解切换结果
     */
    private fun onVastEvent(event: OtherStateEvent) {
        // Only speed results and decode-mode results are handled; other events are ignored.
        when (event) {
            is OtherStateEvent.SpeedStats -> onPlaySpeededStatsChanged(event)
            is OtherStateEvent.DecodeMode -> onDecodeChangeResult(event)
            else -> Unit
        }
    }

    /**
     * 播放器缓冲事件
     */
    private fun onVastMessage(event: BufferStateEvent) {
        // Only BufferStatus events drive the loading state.
        if (event is BufferStateEvent.BufferStatus) {
            onBufferingChanged(event)
        }
    }

    /**
     * 向各层发送消息，可延时
     */
    private fun showLayerMessage(what: Int, delayMillis: Long = 0L) {
        // No delay sends at once; a positive delay posts through the handler, creating a
        // main-looper handler if none exists.
        val message = Message().apply { this.what = what }
        if (delayMillis <= 0L) {
            mediaLayerGroup?.sendMessage(message)
        } else {
            (handler ?: Handler(Looper.getMainLooper()).also { handler = it })
                .postDelayed({ mediaLayerGroup?.sendMessage(message) }, delayMillis)
        }
    }

    /** 丢帧策略 */
    private fun getVersion(): Int {
        // Constant 2, passed to setFrameDrop by both player builders.
        return 2
    }

    /** 当前播放器视图与其状态（供 attachActivity 方式挂载时观察） */
    private val currentVastViewLiveData = MutableLiveData<VideoVastView?>()
    /**
     * Carries the latest player state from attachActivity's observer to onPlayStateChanged.
     */
    private val playStateLiveData = MutableLiveData<PlayStateEvent?>()

    /** 播放结束后是否仍允许恢复进度查询 */
    private var isStartQueryBlocked = false

    /** 播放类型：投屏或本机播放 */
    private fun videoPlayerType(): String =
        (if (videoPlayerViewModel?.originSource is ProjectionSource) TvUbcPlayType.CAST else TvUbcPlayType.TV).toString()

    /** 当前已播放时长（秒） */
    private val propVideoPlayTime: Int
        get() = currentSecond

    /** 播放器当前（进度，时长），毫秒 */
    private val VideoVastView.progress: MutableLiveData<Pair<Long, Long>?>
        get() = MutableLiveData(Pair(currentPosition, duration))

    /** 保存播放进度：交给视图模型写入续播记录 */
    private fun savePlayProgress(context: Context, md5: String, name: String, position: Long, duration: Long) {
        // Only the position is stored, through savePlayPosition; md5, name and duration appear
        // just in the log.
        d("savePlayProgress $name($md5): $position / $duration")
        videoPlayerViewModel?.savePlayPosition(position)
    }

    /** 播放错误分类：硬解错误码（4001-4004）为解码错误，其余为未知错误 */
    private enum class ErrorCode(val code: String) {
        /**
         * Each value carries the code string used in statistics events.
         */
        ErrorUnknown("unknown"), ErrorDecoder("decoder"), ErrorUrl("url"), ErrorDataSource("data_source")
    }

    /**
     * 4001 to 4004 map to ErrorDecoder; every other number maps to ErrorUnknown.
     */
    private val PlayStateEvent.Error.errorCode: ErrorCode
        get() = if (errorNum in 4001..4004) ErrorCode.ErrorDecoder else ErrorCode.ErrorUnknown

    private val PlayStateEvent.Error.errorMessage: String
        get() = "errorNum: $errorNum"

    /** 会员等级及其名称 */
    private enum class AccountLevelType(val level: Int, val description: String) {
        /**
         * attachActivity compares the account level with ACCOUNT_FREE's level (0) to pick the
         * toast text.
         */
        ACCOUNT_FREE(0, "普通用户"), ACCOUNT_VIP(1, "会员")
    }
}
