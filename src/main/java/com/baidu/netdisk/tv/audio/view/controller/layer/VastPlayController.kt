/*
 * Drives an audio player view (AudioVastView) inside a TV player screen. It builds the play URL
 * and player settings, swaps player instances, copies player events into the shared
 * AudioPlayerViewModel, and turns remote-control keys into play, pause and seek actions. Control
 * enters through dispatchMessage, the key handlers and the LiveData observers registered in
 * bindContentView, which must run first because it sets rootView and the view model.
 * initSmoothVastView calls switchVastView to get a player subscribed to its state, then configures
 * and starts it. The prepared event sets vastReady, which gates every seek key, and starts a
 * main-thread polling loop that refreshes position and duration, while seeks build up an offset in
 * the view model that is applied only when message 20009 arrives.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.android.common.util.CommonParam
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.base.network.CookieBuilder
import com.baidu.netdisk.base.network.NetworkUrls
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRateLookup
import com.baidu.netdisk.tv.audio.core.common.vast.AudioVastView
import com.baidu.netdisk.tv.audio.core.error.AudioPlayError
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.media.BufferEvent
import com.baidu.netdisk.tv.media.OtherStateEvent
import com.baidu.netdisk.tv.media.VideoPlaybackEvent
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.isHttpUrl
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.google.gson.JsonObject
import com.torsavio.amis.config2.TvVideoCacheArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import java.io.File
import org.json.JSONObject

/**
 * VAST player controller layer.
 */
@Tag("VastPlayLogicController")
class VastPlayController(context: Context) : BaseLogicLayer(context) {

    /**
     * Container for the player view; lateinit and assigned in bindContentView, so addView or a
     * CompleteEvent before that throws.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Player that all commands target; state events carrying another id are ignored.
     */
    private var primaryVastView: AudioVastView? = null
    /**
     * Player replaced by the last switchVastView; it is stopped and destroyed on the next switch
     * or by message 10003.
     */
    private var previousVastView: AudioVastView? = null
    /**
     * Taken from the hosting AudioPlayerActivity; stays null for any other context, which turns
     * most calls here into no-ops.
     */
    private var audioPlayerViewModel: AudioPlayerViewModel? = null
    /**
     * Created lazily on the main looper by handleLongKeyStart or startQueryVast; both runnables
     * share it, so removeCallbacksAndMessages(null) stops both loops at once.
     */
    private var handler: Handler? = null
    /**
     * True from the prepared event until the next track starts; while false, left, right and
     * long-press keys return false.
     */
    private var vastReady: Boolean = false
    /**
     * Set and cleared by messages 20002 and 20003; picks a 200 ms rather than 1000 ms polling
     * interval.
     */
    private var fastQuery: Boolean = false
    /**
     * Track length in whole seconds, used as the seek bound; the duration LiveData may set any
     * value, but getCurrentPosition only raises it.
     */
    private var duration: Int = 0
    /**
     * Last polled position in seconds, truncated from milliseconds.
     */
    private var currentPositionSeconds: Int = 0
    /**
     * Ticks in the current long press; scales the seek step and is reset at press start and after
     * a seek is applied.
     */
    private var longPressCount: Int = 0
    private var longPressLeft: Boolean = false
    /**
     * Set only when a transient focus loss hits a playing player, so a later focus gain may resume
     * playback.
     */
    private var pausedByFocusLoss: Boolean = false
    /**
     * When non-null it takes precedence over the file's saved last play position as the start
     * position.
     */
    private var startPosition: Long? = null
    /**
     * Kept so that each newly created player receives the last chosen size mode.
     */
    private var vastViewSizeMode: ISettingConstant.VastViewSizeMode =
        ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT

    /**
     * Routes layer-group messages by their what code; codes not listed are ignored.
     */
    override fun dispatchMessage(msg: Message) {
        "handle msg ${msg.what}".d()
        when (msg.what) {
            // The fixed id 115 means switchVastView reuses the current player when one exists and
            // only rebuilds its settings.
            10001 -> initSmoothVastView(115)
            10003 -> {
                // Message 10003 resets the saved speed to normal, tears down both players and
                // drops every pending handler callback.
                AppConfig.getInstance().putFloat(
                    "audio_player_last_speed",
                    SpeedUpRate.NORMAL.value
                )
                previousVastView?.stop()
                previousVastView?.destroyPlayer()
                primaryVastView?.stop()
                primaryVastView?.destroyPlayer()
                handler?.removeCallbacksAndMessages(null)
            }

            10004 -> pauseVast()
            10011 -> {
                "Got message MEDIA_GROUP_MSG_CHANGE_DISPLAY".d()
                // A message whose obj is not a size mode is dropped and the stored mode stays
                // unchanged.
                val ratio = msg.obj as? ISettingConstant.VastViewSizeMode ?: return
                // Stored even with no player, so the next initSmoothVastView applies it.
                vastViewSizeMode = ratio
                primaryVastView?.apply {
                    setVastViewSizeMode(ratio)
                    "Set ratio to vast view: ${ratio.name}".d()
                }
            }

            // The plain cast throws if obj is not a SpeedUpRate.
            10005 -> applyPlayRate(msg.obj as SpeedUpRate)
            20002 -> fastQuery = true
            20003 -> fastQuery = false
            20004 -> {
                audioPlayerViewModel?.saveVastStartPlayType("change_decode")
            }

            // Retry path: the count grows here and is reset to 0 by onVastPrepared once a player
            // prepares.
            20005 -> {
                audioPlayerViewModel?.apply {
                    retryCount = retryCount + 1
                    setLoading(true)
                }
                initSmoothVastView(115)
            }

            // Applies the accumulated seek: target is base plus offset seconds; a target at or
            // past duration is pulled to duration minus 3, floored at 0. Example: duration 200,
            // base 190, offset 30 gives 220, so 197 s, which is 197000 ms.
            20009 -> {
                val activity = context as? AudioPlayerActivity ?: return
                var seekSecond = audioPlayerViewModel?.getSeekBaseSecond() ?: 0
                seekSecond += (audioPlayerViewModel?.getSeekOffset()?.value ?: 0)
                seekSecond = if (seekSecond < duration) seekSecond else {
                    (duration - 3).takeIf { it >= 0 } ?: 0
                }
                val seekPositionMs = seekSecond * 1000L
                // Seeks only when the target lies inside the player's own reported duration in
                // milliseconds, which can be shorter than the duration field.
                if (seekPositionMs < (primaryVastView?.duration ?: 0L)) {
                    primaryVastView?.seekTo(seekPositionMs)
                }
                // When the player knows a shorter duration than the target but the target is still
                // inside the track, it jumps to the player's end and shows the transcode toast.
                // Example: player 60000 ms, target 100 s of 200 gives a seek to 60000.
                if ((primaryVastView?.duration ?: -1L) > 0 &&
                    seekPositionMs > (primaryVastView?.duration ?: 0L) &&
                    seekSecond < duration
                ) {
                    primaryVastView?.seekTo(primaryVastView?.duration ?: 0L)
                    (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.showToast(
                        activity,
                        activity.resources.getString(R.string.audio_seek_transcode_toast),
                        duration = 3000L
                    )
                }
                // Seeking while paused also resumes playback through message 20010.
                if (primaryVastView?.isPaused == true) {
                    showPlayAction()
                }
                // Clearing count and offset makes the next seek start from a fresh base.
                longPressCount = 0
                audioPlayerViewModel?.getSeekOffset()?.value = 0
            }
        }
    }

    /**
     * Must precede every other entry point: it resolves rootView, makes a click act like the OK
     * key and registers the view-model observers.
     */
    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        rootView = rootLayout.findViewById<View>(R.id.vast_view_layout) as ViewGroup
        rootView.setOnClickListener {
            handleKeyOk()
        }
        observeAudioPlayerViewModel()
    }

    override fun handleKeyOk(): Boolean = dealWithOkKey()

    /**
     * Each press re-reads the current position as the seek base and enters seek mode; the offset
     * keeps growing until message 20009 applies it.
     */
    override fun handleKeyLeft(): Boolean {
        if (!vastReady) {
            return false
        }
        audioPlayerViewModel?.setSeekConfirmed(false)
        audioPlayerViewModel?.getSeekMode()?.value = true
        audioPlayerViewModel?.setSeekBaseSecond(getCurrentPosition())
        return dealWithLeftKey()
    }

    override fun handleKeyRight(): Boolean {
        if (!vastReady) {
            return false
        }
        audioPlayerViewModel?.setSeekConfirmed(false)
        audioPlayerViewModel?.getSeekMode()?.value = true
        audioPlayerViewModel?.setSeekBaseSecond(getCurrentPosition())
        return dealWithRightKey()
    }

    /**
     * Same seek setup as a single press, then starts repeating ticks on the main handler; the key
     * is always consumed.
     */
    override fun handleLongKeyStart(isLeft: Boolean): Boolean {
        if (!vastReady) {
            return false
        }
        "播放器---handleLongKeyStart".d()
        audioPlayerViewModel?.setSeekConfirmed(false)
        audioPlayerViewModel?.getSeekMode()?.value = true
        audioPlayerViewModel?.setSeekBaseSecond(getCurrentPosition())
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        longPressLeft = isLeft
        longPressCount = 0
        // Called again for its side effects: it refreshes position and duration, and the tick step
        // depends on duration.
        getCurrentPosition()
        handler?.post(longPressRunnable)
        return true
    }

    /**
     * Stops the ticks only; the collected offset stays until message 20009 applies it.
     */
    override fun handleLongKeyEnd(): Boolean {
        "播放器---handleLongKeyEnd".d()
        handler?.removeCallbacks(longPressRunnable)
        return true
    }

    /**
     * The step grows linearly with the tick count, duration times 0.002 times count, with a
     * minimum of 10. Example: duration 3000 s gives 6 on tick 1, so 10, and 30 on tick 5. It
     * reposts itself every 80 ms until removed.
     */
    private fun onLongPressTick() {
        longPressCount++
        if (audioPlayerViewModel?.getSeekOffset()?.value != null) {
            val gapTime = ((duration * 0.002f) * longPressCount).toInt().let {
                if (it < 10) 10 else it
            }
            "longPressCount ： $longPressCount  gapTime: $gapTime".d()
            adjustSeekPosition(longPressLeft, gapTime)
        }
        handler?.removeCallbacks(longPressRunnable)
        handler?.postDelayed(longPressRunnable, 80L)
    }

    /**
     * Shifts the offset by gapTime unless base plus offset already reaches 0 (left) or duration
     * (right). The bound is checked before the step, so the sum can pass it by up to one step:
     * duration 100, base 95, right step 10 gives offset 10.
     */
    private fun adjustSeekPosition(isLeft: Boolean, gapTime: Int) {
        val currentSecond = audioPlayerViewModel?.getSeekBaseSecond() ?: 0
        val rawSeekSecond = audioPlayerViewModel?.getSeekOffset()?.value ?: 0
        if (isLeft) {
            if (currentSecond + rawSeekSecond <= 0) {
                audioPlayerViewModel?.getSeekOffset()?.value = rawSeekSecond
            } else {
                audioPlayerViewModel?.getSeekOffset()?.value = rawSeekSecond - gapTime
            }
        } else {
            if (currentSecond + rawSeekSecond >= duration) {
                audioPlayerViewModel?.getSeekOffset()?.value = rawSeekSecond
            } else {
                audioPlayerViewModel?.getSeekOffset()?.value = rawSeekSecond + gapTime
            }
        }
    }

    /**
     * Sends 20006 to the group, then resolves the URL: getPlayUrl when non-empty, otherwise one
     * built from playUrl. switchVastView runs before any setter so all settings reach the player
     * that will start.
     */
    private fun initSmoothVastView(viewId: Int) {
        "initSmoothVastView".d()
        mediaLayerGroup?.sendMessage(Message().apply {
            what = 20006
        })
        // With no current file it returns after 20006 has already been sent.
        val currentFile = audioPlayerViewModel?.getCurrentFile()?.value ?: return
        var url: String? = currentFile.getPlayUrl()
        if (url.isNullOrEmpty()) url = null
        if (url == null) {
            url = currentFile.playUrl.buildPlayUrl(context)
        }
        switchVastView(viewId)
        primaryVastView?.setEnableCustomHls(true)
        primaryVastView?.setPlayErrorEnable(true)
        primaryVastView?.setFrameShowStatsEnable(true)
        primaryVastView?.setVideoStutterStatsEnable(true)
        primaryVastView?.setEnableAccurateSeek(false)
        primaryVastView?.setMediaSource(ISettingConstant.MediaSourceEnum.AUDIO_FILE_SOURCE)
        primaryVastView?.setFileMd5(currentFile.md5)
        primaryVastView?.setFsid(currentFile.fsid)
        primaryVastView?.setUid(AccountUtils.getInstance().uid)
        primaryVastView?.setClientType(RequestCommonParams.getClientType())
        // The startPosition field wins over the file's saved position.
        primaryVastView?.setStartPos(startPosition ?: currentFile.lastPlayPositions)
        primaryVastView?.setDecodeMode(ISettingConstant.DecodeMode.DECODE_SW)
        primaryVastView?.setFrameDrop(getFrameDropValue())
        configureCacheArea(primaryVastView)
        primaryVastView?.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG)
        applyHttpHeaders(primaryVastView)
        applyP2pParams(primaryVastView)
        applyUincomParams(primaryVastView)
        "amisUseSdkHandle133Error:1".d("amis verify")
        primaryVastView?.setEnableDisposeAdError(true)
        // For music files the value of the definition query parameter is replaced by
        // "M3U8_MP3_128". replace works on the whole URL string, so every occurrence of that value
        // text changes.
        if (FileType.isCanPlayMusic(currentFile.serverPath)) {
            val uri = Uri.parse(url)
            val queryDefinition =
                uri.getQueryParameter(audioPlayerViewModel?.originSource?.getDefinitionKey()).orEmpty()
            if (queryDefinition.isNotEmpty()) {
                url = url.replace(queryDefinition, "M3U8_MP3_128")
            }
        }
        // HTTP URLs get an adToken parameter, an empty value when no media info exists.
        if (url.isHttpUrl()) {
            val adToken = currentFile.mediaInfo?.adToken.orEmpty()
            url = url.appendQueryParam("adToken", adToken)
        }
        "给sdk设置的url: $url".d()
        primaryVastView?.setFilePath(url)
        logToXlog("Set file path: $url")
        // The online URL is always built from playUrl, even when a direct play URL was used above,
        // and gets the same definition replacement.
        var onlineUrl = currentFile.playUrl.buildPlayUrl(context)
        val onlineUri = Uri.parse(onlineUrl)
        val onlineQueryDefinition =
            onlineUri.getQueryParameter(audioPlayerViewModel?.originSource?.getDefinitionKey()).orEmpty()
        if (onlineQueryDefinition.isNotEmpty()) {
            onlineUrl = onlineUrl.replace(onlineQueryDefinition, "M3U8_MP3_128")
        }
        primaryVastView?.setOnlineUrl(onlineUrl)
        // Only SVIP accounts get play-while-caching; it is skipped when either the cache path or
        // the md5 is empty.
        if (AccountInfo.isSVip()) {
            val fileMd5 = audioPlayerViewModel?.getCurrentFile()?.value?.md5
            val cachePath = (ServiceRegistry.getServices()["cache_management"] as? ICacheManagementService)
                ?.getCachePath("audio")
            if (!cachePath.isNullOrEmpty() && !fileMd5.isNullOrEmpty()) {
                primaryVastView?.setPlayCachePath("$cachePath${File.separator}", fileMd5)
                "给sdk设置边下边播路径：cachePath： $cachePath${File.separator}".d()
            }
        }
        // The view is attached and started before rate and size mode are applied, so both target a
        // running player.
        primaryVastView?.setAutoPlay(true)
        primaryVastView?.let { addView(it) }
        primaryVastView?.start()
        // Uses the view model's target speed, or normal when none is set.
        applyPlayRate(audioPlayerViewModel?.getTargetSpeed()?.value ?: SpeedUpRate.NORMAL)
        primaryVastView?.setVastViewSizeMode(vastViewSizeMode)
        "Init smooth vast with ratio: ${vastViewSizeMode.name}".d()
    }

    /**
     * Enables deleting already-played cache only when the first persisted cache-area item's flag
     * is 1; a missing config leaves it disabled.
     */
    private fun configureCacheArea(vastView: AudioVastView?) {
        if (vastView == null) {
            return
        }
        var enableCache = 0
        val tvVideoCacheArea = ObjectPersistence(context).get<TvVideoCacheArea>(
            AmisKey.TV_VIDEO_CACHE_AREA.value,
            TvVideoCacheArea::class.java
        ).d("amis audio cache")
        tvVideoCacheArea?.amisTvVideoCacheAreaItems?.firstOrNull()?.amisTvVideoDeletePlayedCache?.let { value ->
            enableCache = value.toInt()
        }
        vastView.setEnableDelHasbeenPlayCache(enableCache == 1)
    }

    /**
     * Clearing the container first keeps exactly one player view. The view is sized to the
     * container's current measured pixels, not left as match-parent.
     */
    private fun addView(view: View) {
        "addView".d()
        rootView.removeAllViews()
        rootView.addView(view)
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        layoutParams.width = rootView.measuredWidth
        layoutParams.height = rootView.measuredHeight
        view.layoutParams = layoutParams
    }

    /**
     * Builds one Cookie header line: it starts with BDUSS, CookieBuilder appends panpsc, then
     * stoken, then sbox cookies, and "; vip:<level>" plus CRLF closes it.
     */
    private fun applyHttpHeaders(vastView: VastView?) {
        if (vastView == null) {
            return
        }
        val bduss = AccountUtils.getInstance().bduss
        var cookie = ("Cookie: BDUSS=$bduss")
        val appendingCookie = CookieBuilder(bduss)
        cookie = appendingCookie.appendSToken(
            appendingCookie.appendPanpsc(cookie)
        )
        cookie = appendingCookie.appendSboxCookies(cookie)
        cookie += (if (cookie.isEmpty()) "" else "; ") + "vip:" + AccountInfo.getLevel() + "\r\n"
        vastView.setCustomHttpHeader(cookie)
        vastView.setUserAgent(RequestCommonParams.getUserAgent())
    }

    /**
     * Sets nothing when the p2p service is missing or unavailable, when the peer id is not a
     * positive integer (it is used as a local port), or when there is no source or file.
     */
    private fun applyP2pParams(vastView: VastView?) {
        if (vastView == null) {
            return
        }
        val p2pService = ServiceRegistry.getServices()["p2p"] as? IP2PService ?: return
        if (!p2pService.isAvailable()) {
            return
        }
        var serverPort = -1
        serverPort = try {
            p2pService.getPeerId()?.toInt() ?: -1
        } catch (e: Exception) {
            -1
        }
        if (serverPort <= 0) {
            return
        }
        (ServiceRegistry.getServices()["p2p"] as? IP2PService)?.getSdkVersion()
        val currentSource = audioPlayerViewModel?.originSource ?: return
        val currentFile = audioPlayerViewModel?.getCurrentFile()?.value ?: return
        // First entry is the source's account id, second the signed-in user's uk.
        val p2pUks = arrayOf(currentSource.getAccountId(), AccountUtils.getInstance().getUk().toString())
        // Address, path, fsid and type are filled only when the file has no local copy; otherwise
        // nulls and 0 are passed.
        val useP2p = audioPlayerViewModel?.getCurrentFile()?.value?.hasLocalFile() == false
        var p2pIpPort: String? = null
        var path: String? = null
        var fsid: String? = null
        var webType = 0
        if (useP2p) {
            p2pIpPort = "127.0.0.1:$serverPort"
            fsid = currentFile.fsid
            // serverPath is URI-encoded before it is passed to the player.
            path = Uri.encode(currentFile.serverPath)
            webType = currentSource.getP2pType()
            "p2p ip port: $p2pIpPort".d()
        }
        // Parameters reach the player only when the view model reports p2p as enabled.
        if (serverPort > 0 && audioPlayerViewModel?.isP2pEnabled() == true) {
            vastView.setP2pCommonParam(
                p2pIpPort,
                path,
                fsid,
                webType,
                p2pUks[0],
                p2pUks[1]
            )
            vastView.setP2pSmoothParam("M3U8_MP3_128", currentFile.md5)
            "after setP2pSmoothParam, p2pIpPort: $p2pIpPort, path: $path, fsid: $fsid, webType: $webType, p2pUks[0]: ${p2pUks[0]}, p2pUks[1]: ${p2pUks[1]}".d()
            "after setP2pSmoothParam, type: M3U8_MP3_128, md5: ${currentFile.md5}".d()
        }
    }

    /**
     * Sends the shared uincom parameter string with the URI-encoded device CUID appended as cuid.
     */
    private fun applyUincomParams(vastView: VastView?) {
        if (vastView == null) {
            return
        }
        val deviceId = Uri.encode(CommonParam.getCUID(BaseApplication.getInstance()))
        var uincomParam = NetworkUrls.getUincomParam()
        uincomParam += "&cuid=$deviceId"
        vastView.setUincomParam(uincomParam)
    }

    /**
     * Reads the mode from the player, not from the event, and maps it to HwDecode or SwDecode.
     */
    private fun onDecodeModeChanged(event: OtherStateEvent.DecodeModeEvent) {
        val decodeMode = primaryVastView?.decodeMode ?: return
        val decodeModeLiveData = audioPlayerViewModel?.getDecodeMode()
        // 401 is the SDK's hardware decode mode value
        if (decodeMode.valueOf() == 401) {
            decodeModeLiveData?.value = DecodeMode.HwDecode
        } else {
            decodeModeLiveData?.value = DecodeMode.SwDecode
        }
    }

    /**
     * Subscribes, lifecycle-bound to the activity, to the new player's play, other and buffer
     * state and to the view model's play error; it runs each time a new player is created.
     */
    private fun bindViewModel() {
        val activity = context as? AudioPlayerActivity ?: return
        primaryVastView?.playState?.let { liveData ->
            liveData.observe(activity) { event ->
                onPlayStateChanged(activity, event)
            }
        }
        primaryVastView?.otherState?.let { liveData ->
            liveData.observe(activity) { event ->
                onOtherStateChanged(event)
            }
        }
        primaryVastView?.bufferState?.let { liveData ->
            liveData.observe(activity) { event ->
                onBufferStateChanged(event)
            }
        }
        audioPlayerViewModel?.getPlayError()?.let { liveData ->
            liveData.observe(activity) { event ->
                onPlayErrorChanged(event)
            }
        }
    }

    /**
     * Drops events from any player other than the current one, and all events when there is no
     * player.
     */
    private fun onPlayStateChanged(activity: AudioPlayerActivity, event: VideoPlaybackEvent) {
        if (event.id != primaryVastView?.id ?: return) {
            return
        }
        when (event) {
            is VideoPlaybackEvent.PlayEvent -> {
                audioPlayerViewModel?.setPlaying(true)
            }

            is VideoPlaybackEvent.PauseEvent -> {
                audioPlayerViewModel?.setPlaying(false)
                // Progress is saved in milliseconds on every pause.
                audioPlayerViewModel?.saveProgress(primaryVastView?.currentPosition ?: 0L)
            }

            is VideoPlaybackEvent.PreparedEvent -> onVastPrepared()
            is VideoPlaybackEvent.ErrorEvent -> {
                // Uses the player's summary, or a JSON with md5 and fsid when that is empty; the
                // posted error reaches onPlayErrorChanged, which pauses.
                var vastInfo = primaryVastView?.summaryInfo
                if (vastInfo.isNullOrEmpty()) {
                    vastInfo = null
                }
                vastInfo = vastInfo ?: JsonObject().apply {
                    addProperty("file_md5", audioPlayerViewModel?.getCurrentFile()?.value?.md5)
                    addProperty("file_fsid", audioPlayerViewModel?.getCurrentFile()?.value?.fsid)
                }.toString()
                "sdk返回播放错误，errorNum: ${event.errorNum}, vastInfo: $vastInfo".d()
                audioPlayerViewModel?.getPlayError()?.value = AudioPlayError(event.errorNum, "", vastInfo)
                audioPlayerViewModel?.savePlayingState("error_during_playing")
            }

            is VideoPlaybackEvent.HardDecodeErrorEvent -> {
                // Only these hardware decoder errors show a toast; other codes are ignored.
                val hardDecodeErrors = arrayListOf(
                    ISettingConstant.HardDecodeErrorType.MEDIACODEC_NOOUT.valueOf(),
                    ISettingConstant.HardDecodeErrorType.MEDIACODEC_IN_ERROR.valueOf(),
                    ISettingConstant.HardDecodeErrorType.MEDIACODEC_OUT_ERROR.valueOf(),
                    ISettingConstant.HardDecodeErrorType.VIDEOTOOLBOX_ERROR.valueOf()
                )
                if (hardDecodeErrors.contains(event.errorNum)) {
                    "硬解播放失败".d()
                    showToast(context, "切换硬解失败")
                }
            }

            is VideoPlaybackEvent.CompleteEvent -> {
                "视频播完，检查并播放下一个".d()
                // Saves the full duration as progress so the finished track is not resumed midway.
                val currentPosition = audioPlayerViewModel?.vastView?.currentPosition
                if (currentPosition != null) {
                    audioPlayerViewModel?.vastView?.duration?.let {
                        audioPlayerViewModel?.saveProgress(it)
                    }
                }
                // With a next track it marks the player not ready, clears the container, advances
                // and sends 10014 and 10016. Otherwise it marks completion, stops polling and sets
                // playing state false, which pauses through onFocusChangedVast.
                if (audioPlayerViewModel?.hasNext() == true) {
                    vastReady = false
                    rootView.removeAllViews()
                    audioPlayerViewModel?.playNext()
                    mediaLayerGroup?.sendMessage(Message().apply {
                        what = 10014
                    })
                    mediaLayerGroup?.sendMessage(Message().apply {
                        what = 10016
                    })
                } else {
                    "视频播完，没有下一个, audio duration:$duration".d()
                    audioPlayerViewModel?.getPlayCompleted()?.value = true
                    audioPlayerViewModel?.savePlayingState("last_complete")
                    stopQueryVast()
                    audioPlayerViewModel?.getPlayingState()?.value = false
                }
                return
            }

            is VideoPlaybackEvent.AudioFocusChangeEvent -> dealWithAudioFocusChange(event.playerId, event.focusChange)
            is VideoPlaybackEvent.SeekCompleteEvent -> {
                // A negative seek result shows the transcode toast.
                if (event.resultCode < 0) {
                    (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.showToast(
                        activity,
                        activity.resources.getString(R.string.audio_transcode_toast),
                        duration = 3000L
                    )
                }
            }

            else -> "vast playState other kind change, $event".d()
        }
    }

    private fun onOtherStateChanged(event: OtherStateEvent) {
        if (event is OtherStateEvent.PlaySpeedStatsEvent) {
            onSpeedChanged(event)
        }
        if (event is OtherStateEvent.DecodeModeEvent) {
            onDecodeModeChanged(event)
        }
    }

    /**
     * Only BufferStatus events from the current player are handled.
     */
    private fun onBufferStateChanged(event: BufferEvent) {
        if (event is BufferEvent.BufferStatus) {
            if (event.id == primaryVastView?.id ?: return) {
                onBufferEvent(event)
            }
        }
    }

    /**
     * Any posted error pauses the player; its content is not inspected.
     */
    private fun onPlayErrorChanged(event: AudioPlayError) {
        pauseVast()
    }

    /**
     * Works only under AudioPlayerActivity: playing state drives play or pause, a file change
     * stops the player and duration updates the field.
     */
    private fun observeAudioPlayerViewModel() {
        val activity = context as? AudioPlayerActivity ?: return
        audioPlayerViewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        audioPlayerViewModel?.getPlayingState()?.let { liveData ->
            liveData.observe(activity) { focused ->
                onFocusChangedVast(focused)
            }
        }
        audioPlayerViewModel?.getCurrentFile()?.let { liveData ->
            liveData.observe(activity) { audioFile ->
                onAudioItemChanged(audioFile)
            }
        }
        audioPlayerViewModel?.getDuration()?.let { liveData ->
            liveData.observe(activity) { audioDuration ->
                onDurationChanged(audioDuration)
            }
        }
    }

    private fun onFocusChangedVast(focused: Boolean) {
        if (focused) {
            playVast()
        } else {
            pauseVast()
        }
    }

    /**
     * Only stops the current player; it does not load the new file.
     */
    private fun onAudioItemChanged(event: AudioFile?) {
        primaryVastView?.stop()
    }

    /**
     * Null is ignored; unlike getCurrentPosition, this assignment may also lower the duration.
     */
    private fun onDurationChanged(audioDuration: Int?) {
        if (audioDuration == null) return
        duration = audioDuration
    }

    /**
     * Skips play() when the player is already playing.
     */
    private fun playVast() {
        primaryVastView?.apply {
            if (isPlaying) return
            play()
        }
    }

    private fun pauseVast() {
        primaryVastView?.apply {
            if (isPlaying) {
                pause()
            }
        }
    }

    /**
     * An existing player with the same id is only stopped and then reconfigured by the caller.
     * Otherwise the older previous player is destroyed, the current one moves to previous without
     * being stopped, and a new one is created and subscribed.
     */
    private fun switchVastView(viewId: Int) {
        if (primaryVastView != null && primaryVastView?.id == viewId) {
            primaryVastView?.stop()
        } else {
            previousVastView?.stop()
            previousVastView?.destroyPlayer()
            previousVastView = primaryVastView
            primaryVastView = AudioVastView(context)
            // The view model keeps the same instance, which CompleteEvent later reads for position
            // and duration.
            audioPlayerViewModel?.vastView = primaryVastView as VastView
            primaryVastView?.apply {
                initVastView(context, viewId, audioPlayerViewModel?.acquireStatRecorder())
                setLogRelationIds("", "2143", audioPlayerViewModel?.getLogRelationId())
                // The log listener is set on the class, so each switch replaces the earlier one.
                VastView.setPlayerLogListener { vastLog ->
                    onVastLog(vastLog)
                }
            }
            bindViewModel()
        }
    }

    /**
     * Always logs to logcat; XLog receives only non-empty content.
     */
    private fun onVastLog(vastLog: String) {
        "Vast log content: $vastLog".d()
        if (!TextUtils.isEmpty(vastLog)) {
            XLogManager.log("Vast log content: $vastLog")
        }
    }

    // Invoked when the current vast view is prepared.
    private fun onVastPrepared() {
        "onCurrentVastPrepare".d()
        "直接起播，vast prepare了, id: ${primaryVastView?.id}".d()
        // Marking ready enables seek keys; setting playing state true starts playback through
        // onFocusChangedVast.
        vastReady = true
        audioPlayerViewModel?.setSeekConfirmed(false)
        audioPlayerViewModel?.getPlayingState()?.value = true
        // Syncs the current-speed LiveData with the player's rate when it maps to a known
        // SpeedUpRate.
        primaryVastView?.playRate?.let { playRate ->
            val rate = SpeedUpRateLookup.fromFloat(playRate)
            if (rate != null) {
                audioPlayerViewModel?.getCurrentSpeed()?.value = rate
            }
        }
        // Seeks to the saved start position when it isn't 0.
        if (audioPlayerViewModel?.getStartSeekPosition()?.value != 0L) {
            primaryVastView?.seekTo(audioPlayerViewModel?.getStartSeekPosition()?.value ?: 0L)
        }
        // Notifies the group with 20001, then starts the position-polling loop.
        mediaLayerGroup?.onLayerSendMessage(Message().apply {
            what = 20001
        })
        startQueryVast()
        audioPlayerViewModel?.setLoading(false)
        audioPlayerViewModel?.retryCount?.takeIf { it > 0 }?.also {
            audioPlayerViewModel?.retryCount = 0
        }

        // Reports a display statistic with the file's server path as extra data.
        UBCStatistics.reportEventWithExt(
            "5474",
            "home",
            "display",
            "audio_page",
            "audio_play",
            AccountInfo.getLevel().toString(),
            JSONObject().apply {
                put("audio_path", audioPlayerViewModel?.getCurrentFile()?.value?.serverPath.orEmpty())
            })
    }

    /**
     * No-op without a player; success or failure arrives later as a PlaySpeedStatsEvent.
     */
    private fun applyPlayRate(rate: SpeedUpRate) {
        primaryVastView?.setPlayRate(rate.value)
    }

    /**
     * Code 0 means success: speedPercent / 100 gives the rate, for example 150 gives 1.5, which is
     * persisted and published. Toasts appear only when the view model flagged a user request, and
     * that flag is then cleared.
     */
    private fun onSpeedChanged(event: OtherStateEvent.PlaySpeedStatsEvent) {
        if (event.code == 0) {
            "倍速播放成功".d()
            val currentSpeedUpRate = SpeedUpRateLookup.fromFloat(event.speedPercent.toFloat() / 100)
            AppConfig.getInstance().putFloat(
                "audio_player_last_speed",
                currentSpeedUpRate.value
            )
            audioPlayerViewModel?.getCurrentSpeed()?.value = currentSpeedUpRate
            if (audioPlayerViewModel?.isSpeedChangeRequested() == true) {
                showToast(context, "切换${currentSpeedUpRate.value}倍速播放成功")
                audioPlayerViewModel?.setSpeedChangeRequested(false)
            }
        } else if (audioPlayerViewModel?.isSpeedChangeRequested() == true) {
            "倍速播放失败".d()
            showToast(context, "切换倍速播放失败")
            audioPlayerViewModel?.setSpeedChangeRequested(false)
        }
    }

    private fun onBufferEvent(event: BufferEvent.BufferStatus) {
        // Status 0 shows loading; any other status hides it.
        audioPlayerViewModel?.setLoading(event.status == 0)
    }

    /**
     * In seek mode OK confirms the seek (applied later by 20009), resumes if paused and returns
     * false. Otherwise it pauses a playing player or requests play via 20010 for a paused one;
     * when the player is neither, it returns false.
     */
    private fun dealWithOkKey(): Boolean {
        "dealWithOnKeyOk".d()
        if (audioPlayerViewModel?.getSeekMode()?.value == true) {
            audioPlayerViewModel?.setSeekConfirmed(true)
            if (primaryVastView?.isPaused == true) {
                showPlayAction()
            }
            return false
        }
        audioPlayerViewModel?.setSeekConfirmed(false)
        if (primaryVastView?.isPlaying == true) {
            UBCStatistics.reportEvent(
                "5474",
                "home",
                "clk",
                "audio_page",
                "audio_clk_stop",
                AccountInfo.getLevel().toString()
            )
            primaryVastView?.pause()
            audioPlayerViewModel?.savePlayingState("click_pause")
            return true
        }
        if (primaryVastView?.isPaused == true) {
            showPlayAction()
            audioPlayerViewModel?.savePlayingState("click_play")
            return true
        }
        return false
    }

    /**
     * Each single press moves the offset by 10 s.
     */
    private fun dealWithLeftKey(): Boolean {
        "dealWithOnKeyLeft".d()
        adjustSeekPosition(true, 10)
        return true
    }

    private fun dealWithRightKey(): Boolean {
        "dealWithOnKeyRight".d()
        adjustSeekPosition(false, 10)
        return true
    }

    /**
     * Polling does not start after the last track completed; clearing pending posts first keeps a
     * single loop running.
     */
    private fun startQueryVast() {
        "startQueryVast".d()
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        if (primaryVastView?.playState?.value is VideoPlaybackEvent.CompleteEvent &&
            audioPlayerViewModel?.hasNext() == false
        ) {
            return
        }
        handler?.removeCallbacks(queryVastRunnable)
        handler?.post(queryVastRunnable)
    }

    private fun stopQueryVast() {
        "stopQueryVast".d()
        handler?.removeCallbacks(queryVastRunnable)
    }

    /**
     * Each run refreshes the position, then reposts itself after 200 or 1000 ms, until
     * stopQueryVast or message 10003.
     */
    private fun scheduleQueryVast() {
        getCurrentPosition()
        handler?.removeCallbacks(queryVastRunnable)
        val delay = if (fastQuery) 200L else 1000L
        handler?.postDelayed(queryVastRunnable, delay)
    }

    /**
     * Created once so removeCallbacks matches the same instance that was posted.
     */
    private val queryVastRunnable = Runnable { scheduleQueryVast() }

    private val longPressRunnable = Runnable {
        onLongPressTick()
    }

    /**
     * Shows a 3-second toast only when the context is an Activity.
     */
    private fun showToast(context: Context, msg: String) {
        val activity = context as? Activity ?: return
        val uiFrameworkService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
        uiFrameworkService?.showToast(
            activity,
            msg,
            duration = 3000L
        )
    }

    /**
     * Converts milliseconds to whole seconds, e.g. 125900 ms gives 125, publishes position and
     * player duration, and raises duration and its LiveData when the player reports a longer
     * length.
     */
    private fun getCurrentPosition(): Int {
        currentPositionSeconds = ((primaryVastView?.currentPosition ?: 0L) / 1000).toInt()
        audioPlayerViewModel?.getCurrentPosition()?.value = currentPositionSeconds
        val secondDuration = ((primaryVastView?.duration ?: 0L) / 1000).toInt()
        "secondDuration:$secondDuration".d()
        audioPlayerViewModel?.getVastDuration()?.value = secondDuration
        if (duration < secondDuration) {
            duration = secondDuration
            audioPlayerViewModel?.getDuration()?.value = duration
        }
        return currentPositionSeconds
    }

    /**
     * Focus changes for other player ids are ignored.
     */
    private fun dealWithAudioFocusChange(id: Int, focusChange: Int) {
        if (id != primaryVastView?.id ?: return) {
            return
        }
        "dealWithAudioFocusChange, id: $id, focusChange: $focusChange".d()
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                val activity = context as? AudioPlayerActivity ?: return
                // Resumes only after a transient loss paused playback, while the player is paused
                // and the activity is not.
                if (pausedByFocusLoss && primaryVastView?.isPaused == true &&
                    activity.isPaused() == false
                ) {
                    "重新抢到音频焦点，play".d()
                    showPlayAction()
                }
            }

            // A permanent loss reports not playing without setting pausedByFocusLoss, so a later
            // focus gain does not resume.
            AudioManager.AUDIOFOCUS_LOSS -> if (primaryVastView?.isPlaying == true) {
                "长时间失去音频焦点，pause".d()
                audioPlayerViewModel?.setPlaying(false)
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (primaryVastView?.isPlaying == true) {
                pausedByFocusLoss = true
                "短暂失去音频焦点，pause".d()
                audioPlayerViewModel?.setPlaying(false)
            }
        }
    }

    /**
     * Play is requested by sending 20010 to the layer group instead of calling the player
     * directly.
     */
    private fun showPlayAction() {
        mediaLayerGroup?.onLayerSendMessage(Message().apply {
            what = 20010
        })
    }

    private fun logToXlog(content: String) {
        XLogManager.log(content)
    }

    private fun getFrameDropValue(): Int {
        return 2
    }
}
