/*
 * Wraps the player view so that each playback command and each player callback becomes an event in
 * one of three LiveData streams: playState, bufferState or otherState. Each callback is also
 * passed to an abstract hook that a subclass implements. initVastView must run first, because it
 * sets the id that every event carries and registers the update-playlist and audio-focus
 * listeners. The subclass's addListener is where the other listener fields can be attached.
 * setFilePath records the address that the player later gets back through updateM3u8Listener.
 */
package com.baidu.netdisk.tv.media

import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.business.extension.setValueSafely
import com.baidu.netdisk.utils.JsonUtils
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AudioVastView")
abstract class MediaVastView(context: Context) : VastView(context) {

    private var playContext: Context? = null

    /**
     * Carries lifecycle, seek, error, audio-focus and render-start events, each stamped with the
     * id given to initVastView.
     */
    val playState = MutableLiveData<VideoPlaybackEvent>()

    /**
     * Carries buffering status changes and cache progress.
     */
    val bufferState = MutableLiveData<BufferEvent>()

    /**
     * Carries playback-speed and summary stats, peer-to-peer use, decode mode and whether the
     * picture is wider than tall.
     */
    val otherState = MutableLiveData<OtherStateEvent>()

    /**
     * Starts empty and is overwritten on every setFilePath call.
     */
    private var m3u8Url = ""

    override fun play(): Int {
        d("media_view play")
        // The event is posted before super.play(), so observers get PlayEvent whatever result code
        // the player returns; the other command overrides below use the same order.
        setValueSafely(playState, VideoPlaybackEvent.PlayEvent(id))
        return super.play()
    }

    override fun pause(): Int {
        d("media_view pause")
        setValueSafely(playState, VideoPlaybackEvent.PauseEvent(id))
        return super.pause()
    }

    override fun start(): Int {
        d("media_view start")
        setValueSafely(playState, VideoPlaybackEvent.StartEvent(id))
        return super.start()
    }

    override fun stop(): Int {
        d("media_view stop")
        setValueSafely(playState, VideoPlaybackEvent.StopEvent(id))
        return super.stop()
    }

    override fun setStartPos(start: Long) {
        d("setStartPos seekTo $start")
        // setStartPos posts the same SeekEvent as seekTo, so observers cannot tell a start
        // position apart from a seek.
        setValueSafely(playState, VideoPlaybackEvent.SeekEvent(id))
        super.setStartPos(start)
    }

    override fun seekTo(msec: Long) {
        d("media_view seekTo $msec")
        setValueSafely(playState, VideoPlaybackEvent.SeekEvent(id))
        super.seekTo(msec)
    }

    // The address to play is also the playlist address that updateM3u8Listener hands back.
    override fun setFilePath(filePath: String?) {
        // A null path is stored as empty, so the playlist listener never hands back null.
        m3u8Url = filePath.orEmpty()
        super.setFilePath(filePath)
    }

    /**
     * Of these listener fields, initVastView registers only updateM3u8Listener and
     * mediaFocusChangeListener; the rest take effect only once addListener or other code attaches
     * them.
     */
    val preparedListener = IPlayer.IPreparedListener { mediaPlayer ->
        d("media_view onPrepared")
        onPrepared(mediaPlayer)
        // The subclass hook runs before the event is posted, so its state is already updated when
        // observers react; most callbacks below keep this order.
        setValueSafely(playState, VideoPlaybackEvent.PreparedEvent(id))
    }

    val completionListener = IPlayer.ICompletionListener { mediaPlayer ->
        d("media_view onCompletion")
        onCompletion(mediaPlayer)
        setValueSafely(playState, VideoPlaybackEvent.CompleteEvent(id))
    }

    val seekCompleteListener =
        IPlayer.ISeekCompleteWithRetListener { mediaPlayer, seekToPositionMs, result ->
            d("media_view seekComplete, 是否是主线程： ${Looper.myLooper() == Looper.getMainLooper()}")
            onSeekComplete(mediaPlayer, seekToPositionMs, result)
            // The event carries the requested position and the player's result code, so observers
            // can check whether the seek landed.
            setValueSafely(playState, VideoPlaybackEvent.SeekCompleteEvent(id, seekToPositionMs, result))
        }

    val bufferingStatusListener =
        IPlayer.IBufferingStatusListener { mediaPlayer, extra, result ->
            d("media_view bufferingStatus, status: $extra, reason: $result")
            onBufferingStatus(mediaPlayer, extra, result)
            setValueSafely(bufferState, BufferEvent.BufferStatus(id, extra, result))
        }

    val bufferingUpdateListener =
        IPlayer.IBufferingUpdateListener { mediaPlayer, cachePos, cachePercent ->
            d("media_view bufferingUpdate, cachePos: $cachePos, cachePercent: $cachePercent")
            onBufferingUpdate(mediaPlayer, cachePos, cachePercent)
            setValueSafely(bufferState, BufferEvent.BufferUpdate(id, cachePos, cachePercent))
        }

    val playSpeedStatsListener =
        IPlayer.IPlaySpeedStatsListener { mediaPlayer, tag, result, json ->
            d("media_view playSpeedStats")
            onPlaySpeedStats(mediaPlayer, tag, result, json)
            setValueSafely(otherState, OtherStateEvent.PlaySpeedStatsEvent(id, tag, result, json))
        }

    val errorListener = IPlayer.IErrorListener { mediaPlayer, result, tag ->
        d("media_view error")
        onError(mediaPlayer, result, tag)
        setValueSafely(playState, VideoPlaybackEvent.ErrorEvent(id, result))
        // As the lambda's last expression, false is the value this listener returns to the player.
        false
    }

    val mediaFocusChangeListener =
        IPlayer.IAudioFocusChangeListener { focusChange ->
            d("media_view mediaFocusChange")
            onMediaFocusChange(focusChange)
            setValueSafely(playState, VideoPlaybackEvent.AudioFocusChangeEvent(id, focusChange))
        }

    val usedP2pListener = IPlayer.IUsedP2pListener { mediaPlayer, useP2p ->
        d("media_view usedP2p, isUsed: $useP2p")
        onUsedP2p(mediaPlayer, useP2p)
        setValueSafely(otherState, OtherStateEvent.UsedP2pEvent(id, useP2p))
    }

    val hardDecodeErrorListener =
        IPlayer.IHardDecodeErrorListener { mediaPlayer, errorCode ->
            d("media_view hardDecodeError")
            onHardDecodeError(mediaPlayer, errorCode)
            // The hook receives the enum itself, while the event keeps only its valueOf() form.
            setValueSafely(playState, VideoPlaybackEvent.HardDecodeErrorEvent(id, errorCode.valueOf()))
        }

    val mediaSizeChangeListener =
        IPlayer.IVideoSizeChangedListener { mediaPlayer, width, height, _ ->
            d("media_view mediaSizeChange")
            onMediaSizeChange(mediaPlayer, width, height)
            // Multiplying by 1.0 forces floating-point division. For example, 1920x1080 gives
            // 1.78, which is horizontal; 1080x1920 gives 0.56, and a square 1000x1000 gives
            // exactly 1.0, and neither counts. A zero height gives Infinity, which is true, or NaN
            // when width is also zero, which is false.
            val isHorizontal = ((width * 1.0 / height) > 1)
            setValueSafely(otherState, OtherStateEvent.MediaSizeChangeEvent(id, isHorizontal))
        }

    /**
     * The player pulls the playlist address through this callback, so onUpdateM3u8 runs first and
     * whatever m3u8Url holds afterwards is returned: the address last given to setFilePath.
     */
    val updateM3u8Listener = IPlayer.IUpdateM3u8Listener {
        d("media_view updateM3u8 url")
        onUpdateM3u8()
        return@IUpdateM3u8Listener m3u8Url
    }

    val decodeModeStateListener =
        IPlayer.IDecodeModeStateListener { mediaPlayer, result, tag, json ->
            d("media_view decodeModeState")
            onDecodeModeState(mediaPlayer, result, tag, json)
            // The JSON info goes only to the hook; the event keeps the converted result and the
            // mode.
            setValueSafely(otherState, OtherStateEvent.DecodeModeEvent(id, result.valueOf(), tag))
        }

    val summaryInfoStatsListener =
        IPlayer.ISummaryInfoStatsListener { mediaPlayer, result ->
            d("media_view summaryInfoStats")
            // Unlike the other callbacks, the event is posted before the hook runs.
            setValueSafely(otherState, OtherStateEvent.SummaryInfoStatsEvent(id, result))
            onSummaryInfoStats(mediaPlayer, result)
        }

    val p2pStartErrorListener =
        IPlayer.IP2pStartErrorListener { mediaPlayer, bugoutBoolParm, errorCodeIntParam ->
            d("media_view p2p start error, errorCode: $errorCodeIntParam")
            // This listener and the stats listeners below only log and call their hooks; they post
            // no LiveData event.
            onP2pStartError(mediaPlayer, bugoutBoolParm, errorCodeIntParam)
        }

    val seekInfoStatsListener = IPlayer.ISeekInfoStatsListener { mediaPlayer, result ->
        d("media_view seek info stats, statsResult: $result")
        onSeekInfoStats(mediaPlayer, result)
    }

    val outSyncStatsListener = IPlayer.IOutSyncStatsListener { mediaPlayer, result ->
        d("media_view out sync stats, statsResult: $result")
        onOutSyncStats(mediaPlayer, result)
    }

    val bdcacheStatusStatsListener =
        IPlayer.IBdcacheStatusStatsListener { mediaPlayer, result ->
            d("media_view bdcache status stats, statsResult: $result")
            onBdcacheStatusStats(mediaPlayer, result)
        }

    val frameShowStatsListener = IPlayer.IFrameShowStatsListener { iPlayer, result ->
        d("media_view frame show stats, statsResult: $result")
        onFrameShowStat(iPlayer, result)
    }

    val mediaStutterStatsListener =
        IPlayer.IVideoStutterStatsListener { mediaPlayer, result ->
            d("media_view media stutter stats, statsResult: $result")
            onMediaStutterStats(mediaPlayer, result)
        }

    val playErrorStatsListener = IPlayer.IPlayErrorStatsListener { iPlayer, result ->
        d("media_view play error stats, statsResult: $result")
        onPlayErrorStats(iPlayer, result)
    }

    val userNumberStatsListener = IPlayer.IUserNumberStatsListener { iPlayer, result ->
        d("media_view user number stats, statsResult: $result")
        onUserNumberStats(iPlayer, result)
    }

    val networkInfoStatsListener = IPlayer.INetworkInfoStatsListener { iPlayer, result ->
        d("media_view network info stats, statsResult: $result")
        onNetworkInfoStats(iPlayer, result)
    }

    val renderListener = object : IPlayer.IRenderingStartListener {

        override fun onVideoRenderingStart(mediaPlayer: IPlayer?) {
            d("onVideoRenderingStart")
            // Video and audio starts post different events but both end in the same onRender hook.
            setValueSafely(playState, VideoPlaybackEvent.VideoRenderStartEvent(id))
            onRender()
        }

        override fun onAudioRenderingStart(mediaPlayer: IPlayer?) {
            d("onVideoRenderingStart")
            setValueSafely(playState, VideoPlaybackEvent.AudioRenderStartEvent(id))
            onRender()
        }
    }

    /**
     * The id is assigned before any listener is attached, so every event posted after this call
     * carries viewId; listeners are registered only after initPlayer.
     */
    fun initVastView(context: Context, viewId: Int) {
        this.playContext = context
        id = viewId
        initPlayer()
        addListener()
        setUpdateM3u8Listener(updateM3u8Listener)
        putAudioFocusListener()
    }

    /**
     * Turns on four kinds of player stats: play errors, frame shows, stutters and out-of-sync,
     * whose results arrive through the matching stats listeners.
     */
    open fun setVastViewSetting() {
        setPlayErrorEnable(true)
        setFrameShowStatsEnable(true)
        setVideoStutterStatsEnable(true)
        setOutSyncEnable(true)
    }

    /**
     * Pairs with cleanAudioFocusListener; initVastView calls this one itself.
     */
    fun putAudioFocusListener() {
        setAudioFocusChangeListener(mediaFocusChangeListener)
    }

    fun cleanAudioFocusListener() {
        removeAudioFocusChangeListener()
    }

    abstract fun addListener()

    /**
     * Follows the path error_info, then player_error[0], then error_code. For example,
     * {"error_info":{"player_error":[{"error_code":1001}]}} gives "1001". Only the first array
     * entry is read, and an empty string comes back when any level is missing or the array is
     * empty.
     */
    fun parseErrorCodeContent(stats: String): String {
        var errorCode = ""
        try {
            val totalJsonObject = JsonUtils.parseJsonObject(stats)
            val errorInfoObject: JsonObject? = if (totalJsonObject.has("error_info")) {
                // asJsonObject, asJsonArray and asInt throw when a value has another JSON type,
                // such as an error_code that is not a number; the catch below turns that into the
                // empty result.
                totalJsonObject["error_info"].asJsonObject
            } else null
            if (errorInfoObject == null) {
                return ""
            }

            val playerErrorArray: JsonArray? = if (errorInfoObject.has("player_error")) {
                errorInfoObject["player_error"].asJsonArray
            } else null
            if (playerErrorArray == null || playerErrorArray.size() <= 0) {
                return ""
            }

            val errorocdeObject = playerErrorArray.get(0).asJsonObject
            if (errorocdeObject.has("error_code")) {
                errorCode = errorocdeObject["error_code"].asInt.toString()
            }
        } catch (e: Exception) {
            // A parse failure is only logged, so callers cannot tell bad JSON apart from JSON with
            // no error code.
            d("getErrorCodeContent error, ${e.message}")
        }
        return errorCode
    }

    /**
     * Each abstract hook is called by the listener field of the same event, with that listener's
     * arguments; a subclass must implement all of them.
     */
    abstract fun onPrepared(player: IPlayer)

    abstract fun onCompletion(player: IPlayer)

    abstract fun onSeekComplete(player: IPlayer, seekPosition: Int, resultCode: Int)

    abstract fun onBufferingStatus(player: IPlayer, status: Int, reason: Int)

    abstract fun onBufferingUpdate(player: IPlayer, cachePos: Int, cachePercent: Int)

    abstract fun onPlaySpeedStats(player: IPlayer, result: Int, speedOrErrorCode: Int, info: String?)

    /**
     * This hook receives the listener's raw arguments, while ErrorEvent keeps only the result.
     */
    abstract fun onError(player: IPlayer, result: Int, extra: Int)

    abstract fun onMediaFocusChange(focusChange: Int)

    abstract fun onUsedP2p(player: IPlayer, isUsed: Int)

    abstract fun onHardDecodeError(player: IPlayer, errorCode: ISettingConstant.HardDecodeErrorType)

    abstract fun onMediaSizeChange(player: IPlayer, width: Int, height: Int)

    /**
     * Because this runs before m3u8Url is read, an override that calls setFilePath changes the
     * address returned to the player in the same callback.
     */
    abstract fun onUpdateM3u8()

    abstract fun onDecodeModeState(
        player: IPlayer,
        result: ISettingConstant.MediaMsgType,
        mode: Int,
        info: String
    )

    abstract fun onSummaryInfoStats(player: IPlayer, info: String)

    /**
     * The second argument is passed on unchanged as a Boolean from the player's p2p start error
     * callback.
     */
    abstract fun onP2pStartError(player: IPlayer, extra: Boolean, code: Int)

    abstract fun onSeekInfoStats(player: IPlayer, result: String)

    abstract fun onOutSyncStats(player: IPlayer, result: String)

    abstract fun onBdcacheStatusStats(player: IPlayer, result: String)

    abstract fun onFrameShowStat(player: IPlayer, result: String)

    abstract fun onMediaStutterStats(player: IPlayer, result: String)

    abstract fun onPlayErrorStats(player: IPlayer, result: String)

    abstract fun onUserNumberStats(player: IPlayer, result: String)

    abstract fun onNetworkInfoStats(player: IPlayer, result: String)

    /**
     * Runs once per render-start callback, for both video and audio.
     */
    abstract fun onRender()
}
