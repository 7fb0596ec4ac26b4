/*
 * Wraps the VastView player for the TV app, turning player callbacks into LiveData events and
 * statistics reports. initVastView sets the view id, stores the stats recorder, records a creation
 * timestamp, initializes the player and registers every callback object held in the fields below;
 * none of them is attached anywhere else. State callbacks wrap their data in PlayStateEvent,
 * BufferStateEvent or OtherStateEvent, stamped with the view id, and pass it to EventDispatcher
 * together with one of the three LiveData fields. Playback-control overrides emit an event before
 * delegating to the base class. Stats callbacks choose a tag from the stats vast id, then put,
 * report and clear their payload in the recorder.
 */
package com.baidu.netdisk.tv.core.common.vast

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.event.EventDispatcher
import com.baidu.netdisk.tv.core.stats.VideoStatsRecorder
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.subtitle.SubtitleSettings
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.JsonUtils
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONObject

/**
 * Description: TV播放器播放内核 {@linkplain VastView}
 */
@Tag("VideoVastView")
class VideoVastView(context: Context) : VastView(context) {

    // 播放的Context
    private var playContext: Context? = null

    // 播放状态事件
    val playState = MutableLiveData<PlayStateEvent>()

    // 缓冲状态事件
    val bufferState = MutableLiveData<BufferStateEvent>()

    // 其他状态事件
    val otherState = MutableLiveData<OtherStateEvent>()

    // 是否为HDR视频
    val isHDR = MutableLiveData<Boolean>(false)

    /**
     * Set only by initVastView; every stats call goes through ?., so with a null recorder the
     * stats callbacks only log and, for frame show, record the UBC event.
     */
    private var videoStatsRecorder: VideoStatsRecorder? = null
    /**
     * Starts empty and stays empty until setFilePath runs; a null path is also stored as the empty
     * string.
     */
    private var m3u8Url = ""
    /**
     * Null until updateStatsVastId is called. Once set, it overrides the view id for stats tags
     * only; dispatched events keep using the view id.
     */
    private var seamlessVastId: Int? = null

    // 统计使用的 vastId，未设置时使用 view id
    private fun getStatsVastId(): Int = seamlessVastId ?: id

    /**
     * Changes which quality tag later stats callbacks use. It does not touch the view id, so event
     * ids and the creation tag chosen in initVastView are unaffected.
     */
    fun updateStatsVastId(vastId: Int) {
        "video_view updateStatsVastId: $id -> $vastId".d()
        seamlessVastId = vastId
    }
    // 记录开始播放类型
    private var vastStartPlayType = ""
    // 硬解码错误码
    private var hardDecodeErrorCode = 0

    // 准备完毕
    private val preparedListener =
        IPlayer.IPreparedListener { iPlayer: IPlayer? ->
            "video_view onPrepared".d()
            // Every event carries the view id, which initVastView set to the vast id, so observers
            // can tell several players apart.
            EventDispatcher.dispatch(playState, PlayStateEvent.Prepared(id))
        }

    // 播放完毕
    private val completionListener =
        IPlayer.ICompletionListener { iPlayer: IPlayer? ->
            "video_view onCompletion".d()
            EventDispatcher.dispatch(playState, PlayStateEvent.Complete(id))
        }

    // 跳转完成
    private val seekCompleteListener =
        IPlayer.ISeekCompleteWithRetListener { iPlayer: IPlayer?, resultCode: Int, position: Int ->
            ("video_view seekComplete, 是否是主线程： " + (Looper.myLooper() == Looper.getMainLooper())).d()
            // The position arrives as Int and is widened to Long to match the Seek events emitted
            // by seekTo and setStartPos.
            EventDispatcher.dispatch(playState, PlayStateEvent.SeekComplete(id, resultCode, position.toLong()))
        }

    // 缓冲状态变化
    private val bufferingStatusListener =
        IPlayer.IBufferingStatusListener { iPlayer: IPlayer?, status: Int, reason: Int ->
            "video_view bufferingStatus, status: $status, reason: $reason".d()
            // Status and reason are forwarded as given; this class does not interpret them.
            EventDispatcher.dispatch(bufferState, BufferStateEvent.BufferStatus(id, status, reason))
        }

    // 缓冲进度更新
    private val bufferingUpdateListener =
        IPlayer.IBufferingUpdateListener { iPlayer: IPlayer?, cachePosition: Int, cachePercent: Int ->
            "video_view bufferingUpdate, cachePos: $cachePosition, cachePercent: $cachePercent".d()
            // Buffer progress goes to bufferState, separate from playState, so progress updates do
            // not replace the last play-state value.
            EventDispatcher.dispatch(bufferState, BufferStateEvent.BufferUpdate(id, cachePosition, cachePercent))
        }

    // 播放速度统计
    private val playSpeedStatsListener =
        IPlayer.IPlaySpeedStatsListener { iPlayer: IPlayer?, speed: Int, state: Int, statsResult: String? ->
            "video_view playSpeedStats".d()
            // The event takes state before speed, the reverse of the callback's parameter order.
            EventDispatcher.dispatch(otherState, OtherStateEvent.SpeedStats(id, state, speed, statsResult))
        }

    // 播放异常
    private val errorListener =
        IPlayer.IErrorListener { iPlayer: IPlayer?, what: Int, extra: Int ->
            "video_view error".d()
            // Only the what code is forwarded; extra is logged nowhere and dropped.
            EventDispatcher.dispatch(playState, PlayStateEvent.Error(id, what))
            // The lambda's result goes back to the player; this class always returns false.
            false
        }

    // 音频焦点变化
    private val audioFocusChangeListener =
        IPlayer.IAudioFocusChangeListener { focus: Int ->
            "video_view audioFocusChange".d()
            // Attached through putAudioFocusListener rather than addListener, so
            // cleanAudioFocusListener can detach it on its own.
            EventDispatcher.dispatch(playState, PlayStateEvent.AudioFocusChange(id, focus))
        }

    // usedP2pListener
    private val usedP2pListener =
        IPlayer.IUsedP2pListener { iPlayer: IPlayer?, isUsed: Int ->
            "video_view usedP2p, isUsed: $isUsed".d()
            EventDispatcher.dispatch(otherState, OtherStateEvent.UsedP2p(id, isUsed))
        }

    // hard decode error listener
    private val hardDecodeErrorListener =
        IPlayer.IHardDecodeErrorListener { iPlayer: IPlayer?, errorType: ISettingConstant.HardDecodeErrorType? ->
            hardDecodeErrorCode = errorType?.valueOf() ?: 0
            // A null error type is stored as 0. The code is also kept in hardDecodeErrorCode,
            // which this class only writes.
            EventDispatcher.dispatch(playState, PlayStateEvent.HardDecodeError(id, hardDecodeErrorCode))
        }

    // videoSizeChangeListener
    private val videoSizeChangeListener =
        IPlayer.IVideoSizeChangedListener { iPlayer: IPlayer?, width: Int, height: Int, isSarUpdate: Boolean ->
            "video_view videoSizeChange".d()
            // Landscape means width divided by height is above 1: 1920x1080 gives about 1.78, so
            // true, and a square 1080x1080 gives exactly 1.0, so false. The division is done in
            // Double, so height 0 yields Infinity (true) for a positive width and NaN (false) for
            // width 0, not an exception.
            val isLandscape = (width.toDouble() * 1.0) / height > 1.0
            EventDispatcher.dispatch(otherState, OtherStateEvent.VideoSize(id, isLandscape))
        }

    private val updateM3u8Listener =
        IPlayer.IUpdateM3u8Listener {
            "video_view updateM3u8 url".d()
            // The listener returns the current m3u8Url field, the address last given to
            // setFilePath, each time it is asked.
            m3u8Url
        }

    // 解码模式状态
    private val decodeModeStateListener =
        IPlayer.IDecodeModeStateListener { iPlayer: IPlayer?, msgType: ISettingConstant.MediaMsgType, value: Int, statsResult: String? ->
            "video_view decodeModeState".d()
            // The enum message type is turned into its numeric value before dispatch; statsResult
            // is not forwarded.
            EventDispatcher.dispatch(otherState, OtherStateEvent.DecodeMode(id, msgType.valueOf(), value))
        }

    // Summary Info Listener
    private val summaryInfoStatsListener =
        IPlayer.ISummaryInfoStatsListener { iPlayer: IPlayer?, statsResult: String ->
            "video_view summaryInfoStats".d()
            // The raw summary goes out as an event first, then to the recorder below, so observers
            // receive it even without a recorder.
            EventDispatcher.dispatch(otherState, OtherStateEvent.SummaryInfo(id, statsResult))
            // 按 vastId 对应的清晰度选择统计标签
            val summaryTag = when (getStatsVastId()) {
                201 -> "netdisk_super_summary_info"
                107 -> "netdisk_4k_summary_info"
                106 -> "netdisk_2k_summary_info"
                104 -> "netdisk_1080_summary_info"
                103 -> "netdisk_720_summary_info"
                102 -> "netdisk_480_summary_info"
                101 -> "netdisk_360_summary_info"
                105 -> "netdisk_origin_summary_info"
                else -> ""
            }
            // An id outside the table yields an empty tag, and the payload is still put under it;
            // only initVastView skips the empty-tag case.
            videoStatsRecorder?.putSummary(summaryTag, statsResult)
            // Carries the value last passed to saveVastStartPlayType, or the empty string if it
            // was never called.
            videoStatsRecorder?.setStartPlayType(vastStartPlayType)
            videoStatsRecorder?.reportSummary()
            // Put, report, clear runs in that order within one callback, so each summary is
            // reported once and then removed from the recorder.
            videoStatsRecorder?.clearSummary()
        }

    // p2p connect error listener
    private val p2pStartErrorListener =
        IPlayer.IP2pStartErrorListener { iPlayer: IPlayer?, reconnect: Boolean, p2pErrorCode: Int ->
            "video_view p2p start error, errorCode: $p2pErrorCode".d()
        }

    // seek时Listener
    private val seekInfoStatsListener =
        IPlayer.ISeekInfoStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view seek info stats, statsResult: $statsResult".d()
            // Same id table as the summary listener, with a seek-specific suffix. For example, an
            // id of 104 gives netdisk_1080_seek_info.
            val seekTag = when (getStatsVastId()) {
                201 -> "netdisk_super_seek_info"
                107 -> "netdisk_4k_seek_info"
                106 -> "netdisk_2k_seek_info"
                104 -> "netdisk_1080_seek_info"
                103 -> "netdisk_720_seek_info"
                102 -> "netdisk_480_seek_info"
                101 -> "netdisk_360_seek_info"
                105 -> "netdisk_origin_seek_info"
                else -> ""
            }
            // Unlike the summary path, no start-play type is attached before reporting.
            videoStatsRecorder?.putSeekInfo(seekTag, statsResult)
            videoStatsRecorder?.reportSeekInfo()
            videoStatsRecorder?.clearSeekInfo()
        }

    // 不同步stats监听
    private val outSyncStatsListener =
        IPlayer.IOutSyncStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view out sync stats, statsResult: $statsResult".d()
            // With updateStatsVastId(103) called, this picks netdisk_720_out_sync even when the
            // view id is different.
            val outSyncTag = when (getStatsVastId()) {
                201 -> "netdisk_super_out_sync"
                107 -> "netdisk_4k_out_sync"
                106 -> "netdisk_2k_out_sync"
                104 -> "netdisk_1080_out_sync"
                103 -> "netdisk_720_out_sync"
                102 -> "netdisk_480_out_sync"
                101 -> "netdisk_360_out_sync"
                105 -> "netdisk_origin_out_sync"
                else -> ""
            }
            // A null statsResult is passed through unchanged.
            videoStatsRecorder?.putOutSync(outSyncTag, statsResult)
            videoStatsRecorder?.reportOutSync()
            videoStatsRecorder?.clearOutSync()
        }

    // 回源状态stats监听
    private val bdcacheStatusStatsListener =
        IPlayer.IBdcacheStatusStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view bdcache status stats, statsResult: $statsResult".d()
            val bdCacheErrTag = when (getStatsVastId()) {
                201 -> "netdisk_super_bd_cache_error"
                107 -> "netdisk_4k_bd_cache_error"
                106 -> "netdisk_2k_bd_cache_error"
                104 -> "netdisk_1080_bd_cache_error"
                103 -> "netdisk_720_bd_cache_error"
                102 -> "netdisk_480_bd_cache_error"
                101 -> "netdisk_360_bd_cache_error"
                105 -> "netdisk_origin_bd_cache_error"
                else -> ""
            }
            // The recorder methods are spelled BaCache while the tags say bd_cache; both names are
            // used as they stand.
            videoStatsRecorder?.putBaCacheError(bdCacheErrTag, statsResult)
            videoStatsRecorder?.reportBaCacheError()
            videoStatsRecorder?.clearBaCacheError()
        }

    // 帧出现stats监听
    private val frameShowStatsListener =
        IPlayer.IFrameShowStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view frame show stats, statsResult: $statsResult".d()
            // Recorded on every frame-show callback, before the recorder null check, with the
            // account level as the last field.
            UBCStatistics.record(
                "3763",
                "",
                "display",
                "videoplayer",
                "video_play_time",
                "${AccountInfo.getLevel()}")
            val frameShowTag = when (getStatsVastId()) {
                201 -> "netdisk_super_frame_show"
                107 -> "netdisk_4k_frame_show"
                106 -> "netdisk_2k_frame_show"
                104 -> "netdisk_1080_frame_show"
                103 -> "netdisk_720_frame_show"
                102 -> "netdisk_480_frame_show"
                101 -> "netdisk_360_frame_show"
                105 -> "netdisk_origin_frame_show"
                else -> ""
            }
            videoStatsRecorder?.putFrameShow(frameShowTag, statsResult)
            // Frame show is the only report here that takes an argument; false is always passed.
            videoStatsRecorder?.reportFrameShow(false)
            videoStatsRecorder?.clearFrameShow()
        }

    // 卡顿stats监听
    private val videoStutterStatsListener =
        IPlayer.IVideoStutterStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view video stutter stats, statsResult: $statsResult".d()
            val stutterTag = when (getStatsVastId()) {
                201 -> "netdisk_super_video_stutter"
                107 -> "netdisk_4k_video_stutter"
                106 -> "netdisk_2k_video_stutter"
                104 -> "netdisk_1080_video_stutter"
                103 -> "netdisk_720_video_stutter"
                102 -> "netdisk_480_video_stutter"
                101 -> "netdisk_360_video_stutter"
                105 -> "netdisk_origin_video_stutter"
                else -> ""
            }
            // Same put, report, clear order as the other stats listeners.
            videoStatsRecorder?.putStutter(stutterTag, statsResult)
            videoStatsRecorder?.reportStutter()
            videoStatsRecorder?.clearStutter()
        }

    // 播放错误stats监听
    private val playErrorStatsListener =
        IPlayer.IPlayErrorStatsListener { iPlayer: IPlayer?, statsResult: String ->
            "video_view play error stats, statsResult: $statsResult".d()
            val playErrTag = when (getStatsVastId()) {
                201 -> "netdisk_super_play_error"
                107 -> "netdisk_4k_play_error"
                106 -> "netdisk_2k_play_error"
                104 -> "netdisk_1080_play_error"
                103 -> "netdisk_720_play_error"
                102 -> "netdisk_480_play_error"
                101 -> "netdisk_360_play_error"
                105 -> "netdisk_origin_play_error"
                else -> ""
            }
            videoStatsRecorder?.putPlayError(playErrTag, statsResult)
            // Parsed from the same payload that was just put, so the suffix and the payload
            // describe the same error.
            val errorCode = parseErrorCodeContent(statsResult)
            // An empty code adds no suffix, so reports without an error code keep the recorder's
            // previous suffix state.
            errorCode.takeIf { it.isNotEmpty() }?.let {
                videoStatsRecorder?.setErrorSuffix("@#error_code=$it")
            }
            // This is the view's own context, not playContext; the retry count is only attached
            // when the view sits directly in a VideoPlayerActivity.
            val activity = context as? VideoPlayerActivity
            activity?.let {
                // ViewModelProvider returns the activity's existing VideoPlayerViewModel if one
                // exists, so the retry count read here is the one the player screen keeps.
                val viewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java)
                videoStatsRecorder?.setErrorRetryTimes(viewModel.playRetryCount)
            }
            // Reporting happens after the suffix and retry count are set, so both go into this
            // report.
            videoStatsRecorder?.reportPlayError()
            videoStatsRecorder?.clearPlayError()
        }

    private val userNumberStatsListener =
        IPlayer.IUserNumberStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view user number stats, statsResult: $statsResult".d()
            // Same id table with a user-number suffix; unknown ids give an empty tag.
            val userNumberTag = when (getStatsVastId()) {
                201 -> "netdisk_super_user_number"
                107 -> "netdisk_4k_user_number"
                106 -> "netdisk_2k_user_number"
                104 -> "netdisk_1080_user_number"
                103 -> "netdisk_720_user_number"
                102 -> "netdisk_480_user_number"
                101 -> "netdisk_360_user_number"
                105 -> "netdisk_origin_user_number"
                else -> ""
            }
            videoStatsRecorder?.putUserNumber(userNumberTag, statsResult)
            videoStatsRecorder?.reportUserNumber()
            videoStatsRecorder?.clearUserNumber()
        }

    private val networkInfoStatsListener =
        IPlayer.INetworkInfoStatsListener { iPlayer: IPlayer?, statsResult: String? ->
            "video_view network info stats, statsResult: $statsResult".d()
            // Same id table with a network-info suffix; for example, 105 gives
            // netdisk_origin_network_info_stats.
            val networkInfoTag = when (getStatsVastId()) {
                201 -> "netdisk_super_network_info_stats"
                107 -> "netdisk_4k_network_info_stats"
                106 -> "netdisk_2k_network_info_stats"
                104 -> "netdisk_1080_network_info_stats"
                103 -> "netdisk_720_network_info_stats"
                102 -> "netdisk_480_network_info_stats"
                101 -> "netdisk_360_network_info_stats"
                105 -> "netdisk_origin_network_info_stats"
                else -> ""
            }
            videoStatsRecorder?.putNetworkInfo(networkInfoTag, statsResult)
            videoStatsRecorder?.reportNetworkInfo()
            videoStatsRecorder?.clearNetworkInfo()
        }

    // 首屏渲染完成
    private val renderListener = object : IPlayer.IRenderingStartListener {
        override fun onVideoRenderingStart(iPlayer: IPlayer) {
            "onVideoRenderingStart".d()
            // Only video rendering start becomes an event; the audio callback below is
            // deliberately empty.
            EventDispatcher.dispatch(playState, PlayStateEvent.VideoRenderStart(id))
        }

        override fun onAudioRenderingStart(iPlayer: IPlayer) {}
    }

    // 返回是否为HDR视频
    private val hdrListener = IPlayer.IGetHDRVideoListener {
        // postValue delivers on the main thread. If start has just posted false and this posts
        // true before the main thread runs, observers only see true.
        isHDR.postValue(true)
    }

    // 清晰度切换完毕
    private val switchStreamEndListener = object : IPlayer.ISwitchStreamEnd {
        override fun onSwitchStreamEnd(iPlayer: IPlayer?, result: Int) {
            "onSwitchStreamEnd resultCode: $result".d()
            // The result code is forwarded without interpretation; observers decide whether the
            // switch succeeded.
            EventDispatcher.dispatch(playState, PlayStateEvent.SwitchStreamEnd(id, result))
        }
    }

    // 开始播放
    override fun play(): Int {
        "video_view play".d()
        // The event is dispatched before the base call, so observers see Play even if super.play()
        // then returns an error code.
        EventDispatcher.dispatch(playState, PlayStateEvent.Play(id))
        return super.play()
    }

    // 暂停
    override fun pause(): Int {
        "video_view pause".d()
        EventDispatcher.dispatch(playState, PlayStateEvent.Pause(id))
        return super.pause()
    }

    // 恢复播放
    override fun start(): Int {
        "video_view start".d()
        // Unlike play, start also resets isHDR, so a later HDR callback can raise it again for the
        // new playback.
        EventDispatcher.dispatch(playState, PlayStateEvent.Start(id))
        // start的时候重置isHDR
        isHDR.postValue(false)
        return super.start()
    }

    // 停止播放
    override fun stop(): Int {
        "video_view stop".d()
        EventDispatcher.dispatch(playState, PlayStateEvent.Stop(id))
        return super.stop()
    }

    // 设置起始位置
    override fun setStartPos(time: Long) {
        "setStartPos seekTo $time".d()
        // A start position is reported as a Seek event, identical to seekTo, so observers cannot
        // tell the two apart.
        EventDispatcher.dispatch(playState, PlayStateEvent.Seek(id, time))
        super.setStartPos(time)
    }

    // 跳转
    override fun seekTo(time: Long) {
        "video_view seekTo $time".d()
        EventDispatcher.dispatch(playState, PlayStateEvent.Seek(id, time))
        super.seekTo(time)
    }

    // The address to play is also the playlist address that updateM3u8Listener hands back.
    override fun setFilePath(filePath: String?) {
        // Stored before the base call, so the value is in place by the time the player asks for
        // the playlist address.
        m3u8Url = filePath.orEmpty()
        super.setFilePath(filePath)
    }

    // 设置解码模式
    override fun setDecodeMode(mode: ISettingConstant.DecodeMode?) {
        // Below Android 4.3, invalidEGL is called before every decode-mode change; on newer
        // versions the mode is passed straight through.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            invalidEGL()
        super.setDecodeMode(mode)
    }

    /**
     * 初始化VastView
     */
    fun initVastView(context: Context, vastId: Int, videoStatsRecorder: VideoStatsRecorder?) {
        // playContext is stored but not read elsewhere in this class.
        playContext = context
        // The view id becomes the vast id, so all later events carry it and the stats tag uses it
        // until updateStatsVastId overrides it.
        id = vastId
        this.videoStatsRecorder = videoStatsRecorder

        // Picks the creation tag from the same id table as the stats listeners, but without the
        // netdisk_ prefix.
        val startTag = when(id){
            201 -> "super_vast_view_create"
            107 -> "4k_vast_view_create"
            106 -> "2k_vast_view_create"
            104 -> "1080_vast_view_create"
            103 -> "720_vast_view_create"
            102 -> "480_vast_view_create"
            101 -> "360_vast_view_create"
            105  -> "origin_vast_view_create"
            else -> ""
        }
        // An unknown id leaves the tag empty, and then no creation time is recorded at all.
        if (startTag.isNotEmpty()) {
            // The timestamp is taken before initPlayer, so it marks the moment before player setup
            // begins.
            this.videoStatsRecorder?.putClientTime(startTag, System.currentTimeMillis())
        }
        // Player initialization runs before any listener is attached.
        initPlayer()
        addListener(preparedListener)
        addListener(completionListener)
        addListener(seekCompleteListener)
        addListener(bufferingStatusListener)
        addListener(bufferingUpdateListener)
        addListener(playSpeedStatsListener)
        addListener(usedP2pListener)
        addListener(p2pStartErrorListener)
        addListener(bdcacheStatusStatsListener)
        addListener(errorListener)
        addListener(decodeModeStateListener)
        addListener(hardDecodeErrorListener)
        addListener(outSyncStatsListener)
        addListener(seekInfoStatsListener)
        addListener(summaryInfoStatsListener)
        addListener(playErrorStatsListener)
        addListener(videoStutterStatsListener)
        addListener(frameShowStatsListener)
        addListener(userNumberStatsListener)
        addListener(videoSizeChangeListener)
        addListener(networkInfoStatsListener)
        addListener(renderListener)
        // The playlist callback is attached with a setter, so this view holds one at a time,
        // unlike the addListener registrations.
        setUpdateM3u8Listener(updateM3u8Listener)
        addListener(hdrListener)
        addListener(switchStreamEndListener)
        // Audio focus is registered last, through the same method callers use to re-attach it
        // after cleanAudioFocusListener.
        putAudioFocusListener()
    }

    /**
     * 设置VastView配置
     */
    fun setVideoVastViewSetting() {
        // Turns on the player-side stats whose listeners initVastView registered: play error,
        // frame show, stutter and out-of-sync.
        setPlayErrorEnable(true)
        setFrameShowStatsEnable(true)
        setVideoStutterStatsEnable(true)
        setOutSyncEnable(true)
        // 36 is a design-width size scaled to the current screen; applySubtitleTextSizeLevel later
        // replaces it.
        setSubtitleTextSize(ScreenScale.scaleDesignWidth(36))
    }

    /** 应用字幕字号档位 */
    fun applySubtitleTextSizeLevel(level: Int) {
        // The level is first converted to a design size by SubtitleSettings, then scaled to the
        // screen.
        setSubtitleTextSize(ScreenScale.scaleDesignWidth(SubtitleSettings.getFontSize(level)))
    }

    /** 应用字幕背景透明度（0-100，0=全透，100=全黑） */
    fun applySubtitleBgOpacity(percent: Int) {
        // The percent is clamped to 0..100 and scaled to 0..255 with integer division. For
        // example, 50 gives 127, 150 is clamped to 100 and gives 255, and -5 gives 0.
        val a = (percent.coerceIn(0, 100) * 255) / 100
        // Only alpha varies; the color channels stay black.
        setSubtitleBackgroundColor(Color.argb(a, 0, 0, 0))
    }

    /** 应用字幕同步时间偏移（毫秒） */
    fun applySubtitleOffsetMs(offsetMs: Int) {
        // The offset is passed through unchanged in milliseconds.
        setSubtitleOffsetTime(offsetMs)
    }

    /**
     * 设置音频焦点监听
     */
    fun putAudioFocusListener() {
        setAudioFocusChangeListener(audioFocusChangeListener)
    }

    /**
     * 移除音频焦点监听
     */
    fun cleanAudioFocusListener() {
        removeAudioFocusChangeListener()
    }

    /**
     * 截取异常代码
     */
    private fun parseErrorCodeContent(stats: String): String {
        // Stays empty unless a code is found; any parse failure below also returns it empty.
        var codeStr = ""
        try {
            val statsJSONObject = JsonUtils.parseJsonObject(stats)
            // For {"error_info":{"player_error":[{"error_code":123}]}} the steps below return
            // "123".
            val errorInfoJSONObject: JsonObject? = if (statsJSONObject.has("error_info")) {
                statsJSONObject.get("error_info").asJsonObject
            } else {
                null
            }
            // A missing error_info returns early with an empty string.
            if (errorInfoJSONObject == null) {
                return ""
            }
            val playError: JsonArray? = if (errorInfoJSONObject.has("player_error")) {
                errorInfoJSONObject.get("player_error").asJsonArray
            } else {
                null
            }
            // A missing or empty player_error array gives no code.
            if (playError == null || playError.size() <= 0) {
                return ""
            }
            // Only the first entry is read; later errors in the array are ignored.
            val playErrorObject = playError.get(0).asJsonObject
            // asInt throws if error_code is not numeric; the catch below turns that into an empty
            // result.
            if (playErrorObject.has("error_code")) {
                codeStr = playErrorObject.get("error_code").asInt.toString()
            }
        } catch (e: Exception) {
            "getErrorCodeContent error, ${e.message}".d()
        }
        // Reached both on success and after a caught exception; it returns a code only if it was
        // set before the failure.
        return codeStr
    }

    /** 记录开始播放类型 */
    fun saveVastStartPlayType(type: String) {
        // Read only by the summary listener, which passes it to the recorder with each summary
        // report.
        vastStartPlayType = type
    }

    override fun getDebugInfo(): JSONObject {
        // When the player is not playing, an empty JSONObject is returned instead of the base
        // debug info.
        return if (isPlaying) super.getDebugInfo() else JSONObject()
    }

}
