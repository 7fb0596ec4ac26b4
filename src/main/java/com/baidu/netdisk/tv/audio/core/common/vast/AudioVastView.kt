/*
 * An audio player view built on MediaVastView that turns player statistics callbacks into reports
 * on an AudioStatsRecorder. Most callbacks, such as prepare, completion, seek, buffering and
 * error, only write a debug log. Each stats callback adds the player's result string under a fixed
 * key, sends it, then clears it, so every event becomes its own report. initVastView has to run
 * first, because it stores the recorder that all these handlers use. addListener registers the
 * listeners those callbacks depend on.
 */
package com.baidu.netdisk.tv.audio.core.common.vast

import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.core.stats.AudioStatsRecorder
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.media.MediaVastView
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AudioVastView")
class AudioVastView(context: Context) : MediaVastView(context) {
    /**
     * Null until initVastView sets it; each use is a safe call, so stats events that arrive before
     * then, or after a null recorder is passed, are dropped without error.
     */
    private var audioStatsRecorder: AudioStatsRecorder? = null

    /**
     * This handler and the other log-only callbacks change no state and report nothing.
     */
    override fun onPrepared(player: IPlayer) {
        d("audio_view onPrepared")
    }

    override fun onCompletion(player: IPlayer) {
        d("audio_view onCompletion")
    }

    override fun onSeekComplete(player: IPlayer, seekPosition: Int, resultCode: Int) {
        // Compares the current Looper with the main Looper, so the log shows which thread
        // delivered the seek result.
        d("audio_view seekComplete, 是否是主线程： ${Looper.myLooper() == Looper.getMainLooper()}")
    }

    override fun onBufferingStatus(player: IPlayer, status: Int, reason: Int) {
        d("audio_view bufferingStatus, status: $status, reason: $reason")
    }

    override fun onBufferingUpdate(player: IPlayer, cachePos: Int, cachePercent: Int) {
        d("audio_view bufferingUpdate, cachePos: $cachePos, cachePercent: $cachePercent")
    }

    override fun onPlaySpeedStats(player: IPlayer, result: Int, speedOrErrorCode: Int, info: String?) {
        d("audio_view playSpeedStats")
    }

    override fun onError(player: IPlayer, result: Int, extra: Int) {
        d("audio_view error")
    }

    override fun onMediaFocusChange(focusChange: Int) {
        d("audio_view audioFocusChange")
    }

    override fun onUsedP2p(player: IPlayer, isUsed: Int) {
        d("audio_view usedP2p, isUsed: $isUsed")
    }

    override fun onHardDecodeError(player: IPlayer, errorCode: ISettingConstant.HardDecodeErrorType) {
        d("audio_view hardDecodeError")
    }

    override fun onMediaSizeChange(player: IPlayer, width: Int, height: Int) {
        d("audio_view audioSizeChange")
    }

    override fun onUpdateM3u8() {
        d("audio_view updateM3u8 url")
    }

    override fun onDecodeModeState(
        player: IPlayer,
        result: ISettingConstant.MediaMsgType,
        mode: Int,
        info: String
    ) {
        d("audio_view decodeModeState")
    }

    override fun onSummaryInfoStats(player: IPlayer, info: String) {
        // Runs add, set start type, send, then clear, so the send carries the info just added and
        // the next summary event starts from a cleared entry.
        audioStatsRecorder?.addSummaryInfo("netdisk_audio_summary_info", info)
        audioStatsRecorder?.setStartPlayType("")
        audioStatsRecorder?.sendSummaryInfo()
        audioStatsRecorder?.clearSummaryInfo()
    }

    override fun onP2pStartError(player: IPlayer, extra: Boolean, code: Int) {
        d("audio_view p2p start error, errorCode: $code")
    }

    /**
     * Same add, send, clear sequence as the summary handler, under the seek key and without
     * setting a start type.
     */
    override fun onSeekInfoStats(player: IPlayer, result: String) {
        audioStatsRecorder?.addSeekInfo("netdisk_audio_seek_info", result)
        audioStatsRecorder?.sendSeekInfo()
        audioStatsRecorder?.clearSeekInfo()
    }

    override fun onOutSyncStats(player: IPlayer, result: String) {
        audioStatsRecorder?.addOutSync("netdisk_audio_out_sync", result)
        audioStatsRecorder?.sendOutSync()
        audioStatsRecorder?.clearOutSync()
    }

    override fun onBdcacheStatusStats(player: IPlayer, result: String) {
        audioStatsRecorder?.addBdCacheError("netdisk_audio_bd_cache_error", result)
        audioStatsRecorder?.sendBdCacheError()
        audioStatsRecorder?.clearBdCacheError()
    }

    override fun onFrameShowStat(player: IPlayer, result: String) {
        audioStatsRecorder?.addFrameShow("netdisk_audio_frame_show", result)
        // Unlike the other send calls, sendFrameShow takes a flag, passed here as false.
        audioStatsRecorder?.sendFrameShow(false)
        audioStatsRecorder?.clearFrameShow()
    }

    /**
     * Logs the raw result before reporting it, which the seek, out-sync, cache and frame handlers
     * do not do.
     */
    override fun onMediaStutterStats(player: IPlayer, result: String) {
        d("audio_view audio stutter stats, statsResult: $result")
        audioStatsRecorder?.addAudioStutter("netdisk_audio_stutter", result)
        audioStatsRecorder?.sendAudioStutter()
        audioStatsRecorder?.clearAudioStutter()
    }

    override fun onPlayErrorStats(player: IPlayer, result: String) {
        d("audio_view play error stats, statsResult: $result")
        audioStatsRecorder?.addPlayError("netdisk_audio_play_error", result)
        // takeIf turns an empty parse result into null, so the error extra is set only when a code
        // was found.
        val errorCode = parseErrorCodeContent(result).takeIf { it.isNotEmpty() }
        errorCode?.let {
            // Example: a parsed code of 1001 gives the extra "@#error_code=1001".
            audioStatsRecorder?.setErrorExtra("@#error_code=$it")
        }
        (context as? AudioPlayerActivity)?.let {
            // With the activity as owner, ViewModelProvider returns the activity-scoped
            // AudioPlayerViewModel, the same instance the activity itself uses, so retryCount is
            // the activity's own count.
            val viewModel = ViewModelProvider(it).get(AudioPlayerViewModel::class.java)
            audioStatsRecorder?.setErrorRetryTimes(viewModel.retryCount)
        }
        // Sent only after the error code and retry count are set, so both are part of this report.
        audioStatsRecorder?.sendPlayError()
        audioStatsRecorder?.clearPlayError()
    }

    override fun onUserNumberStats(player: IPlayer, result: String) {
        d("audio_view user number stats, statsResult: $result")
        audioStatsRecorder?.addUserNumber("netdisk_audio_user_number", result)
        audioStatsRecorder?.sendUserNumber()
        audioStatsRecorder?.clearUserNumber()
    }

    override fun onNetworkInfoStats(player: IPlayer, result: String) {
        d("audio_view network info stats, statsResult: $result")
        audioStatsRecorder?.addNetworkInfo("netdisk_audio_network_info_stats", result)
        audioStatsRecorder?.sendNetworkInfo()
        audioStatsRecorder?.clearNetworkInfo()
    }

    override fun onRender() {
        d("onAudioRenderingStart")
    }

    /**
     * Base setup runs first, then the recorder is stored; the creation time below is recorded only
     * after the store, so passing a null recorder skips it.
     */
    fun initVastView(context: Context, index: Int, audioStatsRecorder: AudioStatsRecorder?) {
        super.initVastView(context, index)
        this.audioStatsRecorder = audioStatsRecorder
        "audio_vast_view_create".takeIf { it.isNotEmpty() }?.let {
            // Records the current wall-clock time in milliseconds under the view-creation key.
            this.audioStatsRecorder?.addClientTime(it, System.currentTimeMillis())
        }
    }

    /**
     * Registers 19 listeners in this order, covering lifecycle, buffering, P2P, decode, error and
     * statistics events.
     */
    override fun addListener() {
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
        addListener(frameShowStatsListener)
        addListener(userNumberStatsListener)
        addListener(networkInfoStatsListener)
    }
}
