/*
 * Drives playback of one audio file from the list an IAudioSource supplies, and keeps player, ad,
 * seek and settings state in LiveData that the player layer both observes and writes. Choosing an
 * index through setCurrentIndex, playNext or retryPlay runs startPlayback. That starts the
 * offline-path and title lookups, then the last-position lookup once the title arrives, and a
 * media-info request when no offline copy exists. Each finished step decrements pendingStepCount,
 * and when the count hits exactly zero tryPreparePlayer resolves the smooth URL, waits out any ad
 * time and sets the target speed. Stats, recents and play records go through ServiceRegistry
 * services and the stat recorder of the hosting activity.
 */
package com.baidu.netdisk.tv.audio.core.viewmodel

import android.app.Activity
import android.content.Context
import android.media.MediaCodecList
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.common.constant.AdVastStatus
import com.baidu.netdisk.tv.audio.core.common.constant.AudioFeedbackFrom
import com.baidu.netdisk.tv.audio.core.common.constant.AudioPlayResolution
import com.baidu.netdisk.tv.audio.core.common.constant.AudioPlaySourceFrom
import com.baidu.netdisk.tv.audio.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRateLookup
import com.baidu.netdisk.tv.audio.core.error.AudioPlayError
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.model.AudioPlayResult
import com.baidu.netdisk.tv.audio.core.model.CheckOfflinePathResult
import com.baidu.netdisk.tv.audio.core.model.IAudioSource
import com.baidu.netdisk.tv.audio.core.stats.AudioStatsRecorder
import com.baidu.netdisk.tv.audio.core.usecase.CheckLastPositionUseCase
import com.baidu.netdisk.tv.audio.core.usecase.CheckOfflinePathUseCase
import com.baidu.netdisk.tv.audio.core.usecase.CheckTitleUseCase
import com.baidu.netdisk.tv.audio.core.usecase.ParseSmoothUrlUseCase
import com.baidu.netdisk.tv.audio.core.usecase.GetAudioInfoUseCase
import com.baidu.netdisk.tv.audio.core.usecase.SavePlayRecordUseCase
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.util2.blankToEmpty
import com.baidu.netdisk.utils.TimeUtils
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.google.gson.JsonObject
import com.torsavio.amis.config2.VideoPriviledgeItem
import com.torsavio.amis.config2.VideoPriviledge
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

/**
 * The context is safe-cast to Activity or AudioPlayerActivity wherever toasts, stats or saved
 * state need it, so with any other context those calls do nothing. Every use-case LiveData is
 * observed with lifecycleOwner, so its results only arrive while that owner is active.
 */
@Tag("AudioPlayerViewModel")
class AudioPlayerViewModel(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    val originSource: IAudioSource,
) : ViewModel() {
    /**
     * Each use case is built once from a function the source provides and is then invoked once per
     * file; startPlayback observes the LiveData that each call returns.
     */
    private val audioFileUseCase = CheckOfflinePathUseCase(originSource.getOfflineFunction())
    private val audioTitleUseCase = CheckTitleUseCase(originSource.getTitleFunction())
    /**
     * Yields a pair as startPlayback reads it: first is the last play position and second is the
     * last subtitle, both stored on the file.
     */
    private val playHistoryUseCase = CheckLastPositionUseCase(originSource.getSubtitleFunction())
    private val audioInfoUseCase =
        GetAudioInfoUseCase(context, lifecycleOwner, originSource.getAudioInfoFunction())
    private val playPrepareUseCase = ParseSmoothUrlUseCase(originSource.getResolutionFunction())

    /**
     * startPlayback resets this to 4, onStepCompleted decrements it, and onAudioInfoResolved
     * forces it to 0 for a local file; preparation proceeds only when it is exactly 0.
     */
    @Volatile
    private var pendingStepCount: Int = 4   // 异步链完成前置条件数
    
    /**
     * -1 means no file has been chosen yet, so setCurrentIndex(0) always differs and starts the
     * first file, and playNext from -1 targets index 0.
     */
    private var currentIndex = -1

    val currentAudioFileLiveData = MutableLiveData<AudioFile>()

    private val playResolution = MutableLiveData<AudioPlayResolution>()

    val vastViewSizeModeLiveData = MutableLiveData<ISettingConstant.VastViewSizeMode>()

    val mutedLiveData = MutableLiveData(false)

    val speedRateLiveData = MutableLiveData<SpeedUpRate>()

    val decodeModeLiveData = MutableLiveData<DecodeMode>()

    private val paused = MutableLiveData(false)

    val targetSpeedRateLiveData = MutableLiveData<SpeedUpRate>()

    private val controlsVisible = MutableLiveData<Boolean>()

    val fullScreenLiveData = MutableLiveData<Boolean>()

    val adVisibleLiveData = MutableLiveData(false)

    val adVastStatusLiveData = MutableLiveData(AdVastStatus.NoNeedAd)

    val adProgressLiveData = MutableLiveData<Int>()

    val loadingLiveData = MutableLiveData<Boolean>()

    val vastDurationLiveData = MutableLiveData<Int>()

    val adDurationLiveData = MutableLiveData<Int>()

    val audioErrorLiveData = MutableLiveData<AudioPlayError>()

    val errorRetryCountLiveData = MutableLiveData(0)

    var feedbackFrom: AudioFeedbackFrom = AudioFeedbackFrom.FeedbackFromSetting

    val preparingLiveData = MutableLiveData<Boolean>()

    val seekingLiveData = MutableLiveData(false)

    private val subtitleShown = MutableLiveData<Boolean>()

    val playProgressPercentLiveData = MutableLiveData<Int>()

    val playPositionLiveData = MutableLiveData(0L)

    val autoPlayLiveData = MutableLiveData(true)

    var vastView: VastView? = null

    var rootDir: String? = null

    /**
     * Evaluated once at construction, in tier order: SVIP (account flag or seven-day privilege),
     * then VIP, then normal. If the stored config has no item with that node key,
     * createDefaultPrivilege builds one for the same tier.
     */
    val privilege: VideoPriviledgeItem = (when {
        hasSvipPrivilege() -> findPrivilegeByType("svip_priviledge")
        AccountInfo.isVip() -> findPrivilegeByType("video_vip_priviledge")
        else -> findPrivilegeByType("normal_priviledge")
    }) ?: createDefaultPrivilege()

    /**
     * Regenerated by every startPlayback, so it identifies one preparation attempt for one file;
     * getLogRelationId returns it.
     */
    var sessionId: String = generateSessionId()
        private set

    init {
        // -1 is the default when the setting is unset, and like any unlisted value it falls back
        // to ASPECT_FIT_PARENT; a stored 2, for example, gives VIEW_16_9_FIT_PARENT.
        val mode = when (AppConfig.getInstance().getInt("sp_key_audio_ratio", -1)) {
            0 -> ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT
            1 -> ISettingConstant.VastViewSizeMode.MATCH_PARENT
            2 -> ISettingConstant.VastViewSizeMode.VIEW_16_9_FIT_PARENT
            3 -> ISettingConstant.VastViewSizeMode.VIEW_4_3_FIT_PARENT
            else -> ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT
        }
        "Init ratio: ${mode.name}".d()
        vastViewSizeModeLiveData.value = mode
    }

    /**
     * 根据 nodeKey 从 AMIS 配置中查找第一个匹配的 [VideoPriviledgeItem]
     */
    private fun findPrivilegeByType(nodeKey: String): VideoPriviledgeItem? = ObjectPersistence(context)
        .get(AmisKey.VIDEO_PRIVILEDGE.value, VideoPriviledge::class.java)?.amisVideoPriviledgeItems
        ?.filter { it.amisNodeKey == nodeKey }
        ?.firstOrNull()
        .d("amis verify")

    fun setMuted(muted: Boolean) {
        // Skips an equal write so observers are not notified again for an unchanged mute state.
        if (mutedLiveData.value == muted) return
        mutedLiveData.value = muted
    }

    fun setTargetSpeed(targetSpeed: SpeedUpRate) {
        // Compares against the rate currently applied, not the last requested target; only a
        // differing rate sets speedChanged, and it does so before the target is published, so
        // observers of the target already see the flag set.
        if (speedRateLiveData.value?.value == targetSpeed.value) return
        speedChanged = true
        targetSpeedRateLiveData.value = targetSpeed
    }

    fun setAdVisible(visible: Boolean) {
        adVisibleLiveData.value = visible
    }

    fun setCurrentIndex(index: Int): Boolean {
        // Reselecting the current index returns false without restarting; any other index re-runs
        // the whole preparation chain for the new file.
        if (currentIndex == index) return false
        currentIndex = index
        startPlayback()
        return true
    }

    fun getErrorInfo(): AudioPlayError {
        // The stored error is reported only when feedback comes from the error screen; otherwise,
        // or if no error was stored, a fallback is built.
        return if (feedbackFrom == AudioFeedbackFrom.FeedbackFromError) {
            audioErrorLiveData.value ?: buildFallbackErrorInfo()
        } else {
            buildFallbackErrorInfo()
        }
    }

    private fun buildFallbackErrorInfo(): AudioPlayError {
        // Prefers the player's non-empty summary info, else a JSON object with the current file's
        // md5 and fsid; the fallback error carries number 0 and an empty reason.
        val vastError = vastView?.summaryInfo?.takeIf { !it.isNullOrEmpty() }
            ?: JsonObject().apply {
                addProperty("file_md5", currentAudioFileLiveData.value?.md5)
                addProperty("file_fsid", currentAudioFileLiveData.value?.fsid)
            }.toString()
        return AudioPlayError(0, "", vastError)
    }

    fun playNext(): Boolean {
        val nextIndex = currentIndex + 1
        // A null list counts as size 0, so nothing plays. For example, with currentIndex 2 and 3
        // files the next index 3 is not below 3, so the method returns false. The timestamp and
        // start type are recorded before setCurrentIndex starts the new session.
        return if (nextIndex < (originSource.audioFilesLiveData.value?.size ?: 0)) {
            val index = currentIndex + 1
            recordStatTimestamp("change_play_source")
            saveVastStartPlayType("play_next")
            setCurrentIndex(index)
            true
        } else {
            false
        }
    }

    fun getTotalDuration(): Int {
        // Takes the larger of the media-info duration and the player-reported duration, with each
        // counting as 0 when unknown; 180 and 0, for example, give 180.
        val mediaDuration = currentAudioFileLiveData.value?.mediaInfo?.duration?.toInt() ?: 0
        val vastDuration = vastDurationLiveData.value ?: 0
        "media时长：$mediaDuration,    vast时长: $vastDuration ".d()
        return maxOf(mediaDuration, vastDuration)
    }

    fun getNextAudioFile(): AudioFile? {
        // hasNext treats a null result for this index as no next file.
        val nextIndex = currentIndex + 1
        return originSource.getAudioFile(nextIndex)
    }

    fun setPreparing(preparing: Boolean) {
        preparingLiveData.value = preparing
    }


    // ---- 播放层读写的播放状态 ----

    // 拖动进度的起点（秒）
    private var seekBase = 0

    // 拖动进度的偏移（秒）
    private val seekOffsetLiveData = MutableLiveData(0)

    // 拖动已确认
    private var seekConfirmed = false

    // 播放中
    val playing = MutableLiveData(false)

    // 网络连通
    val networkConnected = MutableLiveData(true)

    // 设置面板显示中
    val settingPanelShown = MutableLiveData(false)

    // 当前播放位置（秒）
    private val currentPositionLiveData = MutableLiveData(0)

    // 当前文件播放完成
    private val playCompleted = MutableLiveData(false)

    // 单曲循环
    private val autoRepeat = MutableLiveData(false)

    // 隐藏控制条（返回键收起，10008/10009）
    private val forcePc = MutableLiveData(false)

    // 入口 tab
    private val fromTab = MutableLiveData(1)

    // 入口带来的起播时间
    private val playTime = MutableLiveData(0L)

    /**
     * Several accessors below return the same LiveData under different names (getCurrentFile and
     * getCurrentAudio, playStatus and getPlayingState, getSeekOffset and seekOffset), so a write
     * through one is seen by observers of the others.
     */
    fun getCurrentFile(): MutableLiveData<AudioFile> = currentAudioFileLiveData

    fun getCurrentAudio(): MutableLiveData<AudioFile> = currentAudioFileLiveData

    fun setPlaying(playing: Boolean) {
        this.playing.value = playing
    }

    fun playStatus(): MutableLiveData<Boolean> = playing

    fun getPlayingState(): MutableLiveData<Boolean> = playing

    fun getSeekOffset(): MutableLiveData<Int> = seekOffsetLiveData

    fun seekOffset(): MutableLiveData<Int> = seekOffsetLiveData

    fun setSeekConfirmed(confirmed: Boolean) {
        seekConfirmed = confirmed
    }

    fun getSeekMode(): MutableLiveData<Boolean> = seekingLiveData

    fun isSeeking(): MutableLiveData<Boolean> = seekingLiveData

    fun setSeekBaseSecond(second: Int) {
        seekBase = second
    }

    fun getSeekBaseSecond(): Int = seekBase

    fun currentPosition(): MutableLiveData<Int> = currentPositionLiveData

    fun getCurrentPosition(): MutableLiveData<Int> = currentPositionLiveData

    fun setNetworkConnected(connected: Boolean) {
        networkConnected.value = connected
    }

    fun isSettingPanelShown(): MutableLiveData<Boolean> = settingPanelShown

    fun getSettingPanelShowing(): MutableLiveData<Boolean> = settingPanelShown

    /**
     * P2P 加速可用（P2P 服务已就绪）
     */
    fun isP2pEnabled(): Boolean = (ServiceRegistry.getServices()["p2p"] as? IP2PService)?.isAvailable() == true

    // 收起设置面板的事件
    private val hidePanelEvent = MutableLiveData<Boolean>()

    fun getHidePanelEvent(): MutableLiveData<Boolean> = hidePanelEvent

    fun setLoading(loading: Boolean) {
        loadingLiveData.value = loading
    }

    /**
     * speedChanged is set by setTargetSpeed when the rate differs; this setter is how callers set
     * or clear it directly.
     */
    fun setSpeedChangeRequested(requested: Boolean) {
        speedChanged = requested
    }

    fun isSpeedChangeRequested(): Boolean = speedChanged

    /**
     * True once the user changed the rate of a playing file: the group then only applies the rate
     * (10005); the rate that restoreDefaultSpeed sets before the first play starts the player (10001).
     */
    fun isSpeedUpRateRestored(): Boolean = speedChanged

    fun hasNext(): Boolean = getNextAudioFile() != null

    fun getStartSeekPosition(): MutableLiveData<Long> = playPositionLiveData

    fun getPlayError(): MutableLiveData<AudioPlayError> = audioErrorLiveData

    /**
     * getDuration, getVastDuration and decodeDuration all return vastDurationLiveData, which the
     * media-info result fills when its duration is non-zero.
     */
    fun getDuration(): MutableLiveData<Int> = vastDurationLiveData

    fun getVastDuration(): MutableLiveData<Int> = vastDurationLiveData

    fun decodeDuration(): MutableLiveData<Int> = vastDurationLiveData

    fun getDecodeMode(): MutableLiveData<DecodeMode> = decodeModeLiveData

    fun getCurrentSpeed(): MutableLiveData<SpeedUpRate> = speedRateLiveData

    fun getSpeedUpRate(): MutableLiveData<SpeedUpRate> = targetSpeedRateLiveData

    fun getTargetSpeed(): MutableLiveData<SpeedUpRate> = targetSpeedRateLiveData

    fun getViewSizeMode(): MutableLiveData<ISettingConstant.VastViewSizeMode> = vastViewSizeModeLiveData

    fun getPlayCompleted(): MutableLiveData<Boolean> = playCompleted

    fun getAutoRepeat(): MutableLiveData<Boolean> = autoRepeat

    fun getForcePc(): MutableLiveData<Boolean> = forcePc

    fun getFromTab(): MutableLiveData<Int> = fromTab

    fun getPlayTime(): MutableLiveData<Long> = playTime

    fun getLogRelationId(): String = sessionId

    /**
     * Returns the same LiveData as getForcePc.
     */
    fun backKeyPressed(): MutableLiveData<Boolean> = forcePc

    var retryCount = 0

    /**
     * Read by both isSpeedChangeRequested and isSpeedUpRateRestored, so those two always agree.
     */
    var speedChanged = false

    /**
     * 保存当前播放进度
     */
    fun saveProgress(positionMs: Long) {
        //update local play record
        currentAudioFileLiveData.value?.let {
            // The play record is saved for any position, 0 included, whenever a current file
            // exists; the use case is built anew on each call with the source's save-record
            // function.
            SavePlayRecordUseCase(
                context,
                positionMs,
                originSource.getSaveRecordFunction()
            )(
                it
            )
        }
        // Recents are updated only for a positive position and only when the file has both
        // serverPath and fsid; the position goes in as whole seconds, so 125400 ms becomes 125.
        if (positionMs > 0) {
            //update recents
            currentAudioFileLiveData.value?.let {
                val serverPath = it.serverPath ?: return@let
                val fsid = it.fsid ?: return@let
                (ServiceRegistry.services["recent"] as? IRecentService)
                    ?.updateRecent(context, serverPath, fsid, (positionMs / 1000))
            }
        }
    }

    private fun showToast(message: Int, duration: Long) {
        // Without an Activity context or a registered ui_framework service, no toast is shown.
        val activity = context as? Activity ?: return
        val uiFramework = ServiceRegistry.services["ui_framework"] as? IUiFrameworkService
        uiFramework?.showTimedToast(activity, context.resources.getString(message), duration)
    }

    /**
     * 当前特权配置是否开启了该项权限
     */
    fun isVipPrivilegeActive(): Boolean =
        privilege.amisSmoothP2pPlayEnabled?.toInt() == 1

    /**
     * 调用 MediaCodecList.getCodecInfoAt 方法获取设备上第 index 个 MediaCodecInfo 对象的 名称
     * 检查设备上是否支持 HEVC(H.265) 解码器
     */
    fun isHevcSupported(): Boolean {
        // Scans every codec name for both "decoder" and "hevc"; an empty codec list returns false.
        // tryPreparePlayer calls this each time a smooth URL resolves.
        val numCodecs: Int = MediaCodecList.getCodecCount()
        if (numCodecs > 0) {
            for (index in 0 until numCodecs) {
                val codecName = MediaCodecList.getCodecInfoAt(index).name
                if (codecName.contains("decoder") && codecName.contains("hevc")) {
                    // 这个设备支持 HEVC 解码器
                    return true
                }
            }
        }
        // 这个设备不支持 HEVC 解码器
        return false
    }

    /**
     * 获取AudioPlayerActivity中绑定的StatRecorder
     */
    fun acquireStatRecorder(): AudioStatsRecorder? {
        // Returns null unless the context is an AudioPlayerActivity, which turns every stats call
        // in this class into a no-op.
        return (context as? AudioPlayerActivity)?.acquireStatRecorder()
    }

    /**
     * 重试播放
     */
    fun retryPlay() {
        // reportPlayError sends this count as the error retry times. Unlike setCurrentIndex, a
        // retry restarts preparation for the same index without the equality check.
        playSourceSwitchCount++
        setAdVisible(true)
        startPlayback()
    }

    var playSourceSwitchCount = 0

    private fun reportPlayError(audioPlayError: AudioPlayError?) {
        // The summary is sent and cleared before the error detail is built. Missing path, md5,
        // fsid and reason pass through blankToEmpty, and a null error is sent as number 0.
        val statistic: AudioStatsRecorder?
        statistic = acquireStatRecorder()
        statistic?.addSummaryMediaInfo("netdisk_without_sdk_summary_info",
            AudioPlaySourceFrom.NORMAL,
            blankToEmpty(currentAudioFileLiveData.value?.serverPath),
            ISettingConstant.MediaSourceEnum.NETDISK_SOURCE,
            blankToEmpty(currentAudioFileLiveData.value?.md5),
            blankToEmpty(currentAudioFileLiveData.value?.fsid),
            ISettingConstant.MediaFromEnum.MEDIA_FROM_NORMAL,
            "")
        statistic?.sendSummaryInfo()
        statistic?.clearSummaryInfo()

        statistic?.addPlayErrorDetail("netdisk_get_media_info_play_error",
            AudioPlaySourceFrom.NORMAL,
            blankToEmpty(currentAudioFileLiveData.value?.serverPath),
            blankToEmpty(currentAudioFileLiveData.value?.fsid),
            audioPlayError?.errorNo ?: 0,
            blankToEmpty(audioPlayError?.errorReason))

        statistic?.setErrorRetryTimes(playSourceSwitchCount)
        statistic?.sendPlayError()
        statistic?.clearPlayError()
    }


    /**
     * 设置 Vast 起播类型
     */
    fun saveVastStartPlayType(type: String) {
        // Only takes effect with an AudioPlayerActivity context; playNext sets "play_next" here
        // before restarting.
        val activity = context as? AudioPlayerActivity
        activity?.vastStartPlayType = type
    }

    private fun reportAudioInfo() {
        val recorder = acquireStatRecorder()

        // Clears earlier entries first so values from a previous file do not stay in the record;
        // this runs only after media info succeeds.
        recorder?.clearTranscodingInfo()

        recorder?.addTranscodingInfo("original_audio_size",
            blankToEmpty(currentAudioFileLiveData.value?.mediaInfo?.size?.toString()))
        recorder?.addTranscodingInfo("original_audio_duration",
            blankToEmpty(currentAudioFileLiveData.value?.mediaInfo?.duration?.toString()))
        recorder?.addTranscodingInfo("original_audio_width",
            blankToEmpty(currentAudioFileLiveData.value?.getWidth()?.toString()))
        recorder?.addTranscodingInfo("original_audio_height",
            blankToEmpty(currentAudioFileLiveData.value?.getHeight()?.toString()))
    }

    /**
     * 记录打点时间戳
     */
    fun recordStatTimestamp(key: String) {
        // Uses wall-clock milliseconds; startPlayback records start and finish keys around each
        // preparation step.
        acquireStatRecorder()?.addClientTime(key, System.currentTimeMillis())
    }

    /**
     * 保存播放状态
     */
    fun savePlayingState(key: String) {
        (context as? AudioPlayerActivity)?.savePlayingState(key)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        autoPlayLiveData.value = autoPlay
    }

    /**
     * 生成会话ID，格式: audio-{timestamp}
     */
    private fun generateSessionId(): String {
        return "audio-${TimeUtils.getTime()}"
    }

    private fun createDefaultPrivilege(): VideoPriviledgeItem {
        // Repeats the tier check that chose the config key, so the fallback matches the same tier;
        // the VIP and normal defaults are built with identical arguments.
        return if (hasSvipPrivilege()) {
            VideoPriviledgeItem(0L, 0L, "", "", 1L, 1L, 1L, 1L, 1L, 1L)
        } else if (AccountInfo.isVip()) {
            VideoPriviledgeItem(0L, 0L, "", "", 0L, 0L, 1L, 1L, 0L, 0L)
        } else {
            VideoPriviledgeItem(0L, 0L, "", "", 0L, 0L, 1L, 1L, 0L, 0L)
        }
    }

    private fun hasSvipPrivilege(): Boolean {
        // The seven-day check is compared with true, so a null result counts as no privilege.
        return AccountInfo.isSVip() || PrivilegeContext.privilegeSevenDaysValid() == true
    }

    // 依次执行离线路径、标题、播放记录、文件信息等前置步骤，全部完成后准备播放
    private fun startPlayback() {
        // The new session id and the counter reset come first, so this attempt's callbacks count
        // down from 4.
        sessionId = generateSessionId()
        pendingStepCount = 4
        // Null when the source has no file at currentIndex; the preparing flag is still set,
        // recents are skipped and the toast below ends the call.
        currentAudioFileLiveData.value = originSource.getAudioFile(currentIndex)
        setPreparing(true)
        // Registers the file in recents at position 0 as soon as playback starts, provided
        // serverPath and fsid are present.
        currentAudioFileLiveData.value?.let {
            val serverPath = it.serverPath ?: return@let
            val fsid = it.fsid ?: return@let
            (ServiceRegistry.services["recent"] as? IRecentService)
                ?.updateRecent(context, serverPath, fsid, 0)
        }
        val data = currentAudioFileLiveData.value ?: run {
            ToastHelper.showCenterToast(context, "暂无法获取当前可播放数据")
            return
        }
        "执行检查本地路径usecasew".d()
        recordStatTimestamp("offline_info_start")
        // The offline-path and title lookups are started together; the offline result both counts
        // a step and decides whether media info has to be fetched.
        audioFileUseCase(data).observe(
            lifecycleOwner
        ) {
            // The step is counted before onAudioInfoResolved runs, so for a local file the counter
            // is decremented first and then forced to 0.
            onStepCompleted()
            recordStatTimestamp("offline_info_finish")

            onAudioInfoResolved(it)
        }

        "执行检查title usecase".d()
        recordStatTimestamp("get_title_start")
        audioTitleUseCase(data)
            .observe(lifecycleOwner) {
                // An empty title keeps the title the file already has.
                if (!TextUtils.isEmpty(it)) {
                    currentAudioFileLiveData.value?.title = it
                }
                recordStatTimestamp("get_title_finish")
                onStepCompleted()

                "执行检查上次播放记录 usecase".d()
                recordStatTimestamp("get_history_start")
                // The history lookup starts only inside the title callback, so title and history
                // run one after the other while the offline-path lookup runs alongside them.
                playHistoryUseCase(data)
                    .observe(lifecycleOwner) {
                        // 有上次播放进度且未播完时提示续播
                        if (it.first > 0 && it.first != data.mediaInfo?.duration) {
                            // For example, a last position of 0 gives no toast; 90 with a duration
                            // of 200 shows the prompt for 3000; 200 with a duration of 200 gives
                            // none.
                            showToast(R.string.audio_seek_to_last_position, 3000)
                        }
                        // The position is stored both on the file and in playPositionLiveData,
                        // which getStartSeekPosition exposes to the player as its start position.
                        data.lastPlayPositions = it.first
                        playPositionLiveData.value = it.first
                        data.lastSubTitle = it.second
                        recordStatTimestamp("get_history_finish")
                        onStepCompleted()
                    }
            }
    }

    /**
     * 前置步骤每完成一个调用一次，全部完成后进入准备播放阶段。
     */
    private fun onStepCompleted() {
        // Each completed step calls this once; the counter is not clamped, so extra calls take it
        // below 0.
        pendingStepCount--
        tryPreparePlayer()
    }

    private fun tryPreparePlayer() {
        // Strict equality means only the call that brings the counter to exactly 0 proceeds;
        // counts above or below 0 never start preparation.
        if (pendingStepCount != 0) return
        "执行准备播放 usecase".d()
        val data = currentAudioFileLiveData.value ?: return
        playPrepareUseCase(data).observe(lifecycleOwner) {
            // The resolved smooth URL is applied together with whether the device has an HEVC
            // decoder.
            data.playUrl.setSmoothUrl(it, isHevcSupported())
            // The ad path needs isAdCode to be true and adTime to be positive, but the delay comes
            // from adLTime in seconds; an adLTime of 15, for example, waits 15000 ms.
            if (data.mediaInfo?.isAdCode == true && (data.mediaInfo?.adTime ?: 0) > 0) {
                adVastStatusLiveData.value = AdVastStatus.StartAdView
                val duration = (data.mediaInfo?.adLTime ?: 0) * 1000L
                " 需要播广告，delay $duration 毫秒后准备起播数据".d()
                // Posted on the main looper, so restoreDefaultSpeed, which sets the target speed,
                // runs only after the ad delay has passed.
                Handler(Looper.getMainLooper()).postDelayed({
                    restoreDefaultSpeed()
                }, duration)
            } else {
                adVastStatusLiveData.value = AdVastStatus.NoNeedAd
                restoreDefaultSpeed()
            }
        }
    }

    private fun restoreDefaultSpeed() {
        "获取起播默认倍速".d()
        // Reads the last saved speed, defaulting to NORMAL, and maps the float back to a
        // SpeedUpRate through SpeedUpRateLookup.
        val defaultSpeed = AppConfig.getInstance()
            .getFloat("audio_player_last_speed", SpeedUpRate.NORMAL.value)
        targetSpeedRateLiveData.value = SpeedUpRateLookup.fromFloat(defaultSpeed)
        // An empty ad token is treated as absent; a present one is stored and committed
        // asynchronously.
        val adToken = currentAudioFileLiveData.value?.mediaInfo?.adToken
            ?.ifEmpty { null }
        if (adToken != null) {
            ConfigStore.getInstance().putString("LAST_VIDEO_AD_TOKEN", adToken)
            ConfigStore.getInstance().asyncCommit()
        }
    }

    private fun onAudioInfoResolved(info: CheckOfflinePathResult?) {
        // A null result means no offline copy exists, so the media info and its download link are
        // fetched instead.
        if (info == null) {
            val data = currentAudioFileLiveData.value ?: return

            "执行获取视频文件信息 usecase".d()
            recordStatTimestamp("get_audio_info_start")
            audioInfoUseCase(data).observe(lifecycleOwner) {
                recordStatTimestamp("get_audio_info_end")
                if (it is AudioPlayResult.PlaySuccess) {
                    // The fetched info replaces the file's mediaInfo; a duration of 0 leaves
                    // vastDurationLiveData unchanged.
                    currentAudioFileLiveData.value?.mediaInfo = it.info
                    if (it.info.duration != 0L) {
                        vastDurationLiveData.value = it.info.duration.toInt()
                    }
                    currentAudioFileLiveData.value?.playUrl?.originPlayUrl = it.info.dLink
                    "meta接口获取到dlink，设置给playUrl?.originPlayUrl：${currentAudioFileLiveData.value?.playUrl?.originPlayUrl}".d()
                    // A step is counted only on success; on error the counter stays above 0, so
                    // preparation never starts and the error LiveData drives the error view.
                    onStepCompleted() // success
                    reportAudioInfo()
                } else if (it is AudioPlayResult.PlayError) {
                    "get media info failed----show error view".d()
                    // Builds the same md5 and fsid payload as buildFallbackErrorInfo, but keeps
                    // the real error number and message.
                    val vastError = JsonObject().apply {
                        addProperty("file_md5", currentAudioFileLiveData.value?.md5)
                        addProperty("file_fsid", currentAudioFileLiveData.value?.fsid)
                    }.toString()
                    audioErrorLiveData.value = AudioPlayError(it.errorNo, it.msg, vastError)
                    savePlayingState("error_by_start_play")
                    reportPlayError(audioErrorLiveData.value)

                }
            }

            // For SVIP users one more step is counted right away, regardless of whether the
            // media-info request succeeds.
            if (hasSvipPrivilege()) {
                onStepCompleted()
            }
        } else {
            "本地播放，直接准备播放".d()
            currentAudioFileLiveData.value?.playUrl?.localFileUrl = info.offlinePath
            // 跳过其余前置步骤，直接准备播放
            pendingStepCount = 0
            tryPreparePlayer()
        }
    }
}
