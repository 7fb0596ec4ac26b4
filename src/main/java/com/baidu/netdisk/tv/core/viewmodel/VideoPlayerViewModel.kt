/*
 * Drives one video playback session. For the item chosen by selectSource, it runs the
 * offline-path, title, last-position and media-info use cases and counts their completions. It
 * then parses the smooth URL and, after an optional ad gate, picks the starting clarity, speed and
 * sound effect. Results flow out through LiveData fields that the player screen observes, and user
 * actions (resolution, ratio, speed, effect, next item) come back through setters that update
 * those fields and persist choices in AppConfig. Account privileges, read from persisted config
 * with built-in defaults, limit which clarities, effects and super-resolution are restored.
 */
package com.baidu.netdisk.tv.core.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaCodecList
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.HighSpeedPrivilege
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.kernel.util.network.NetworkUtils
import com.baidu.netdisk.livedata.SingleLiveEvent
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.core.common.constant.AdVastStatus
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.ResolutionMapper
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoFeedbackFrom
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoPlaySourceFrom
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.core.error.PlayerError
import com.baidu.netdisk.tv.core.model.ISource
import com.baidu.netdisk.tv.core.model.CheckOfflinePathResult
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.model.VideoInfoResult
import com.baidu.netdisk.tv.core.usecase.CheckLastPositionUseCase
import com.baidu.netdisk.tv.core.usecase.CheckOfflinePathUseCase
import com.baidu.netdisk.tv.core.usecase.CheckTitleUseCase
import com.baidu.netdisk.tv.core.usecase.GetVideoInfoUseCase
import com.baidu.netdisk.tv.core.usecase.ParseSmoothUrlUseCase
import com.baidu.netdisk.tv.core.usecase.SavePlayRecordUseCase
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.stats.VideoStatsRecorder
import com.baidu.netdisk.tv.preview.viewmodel.PreviewDataProvider
import com.baidu.netdisk.tv.preview.viewmodel.VideoPreviewViewModel
import com.baidu.netdisk.tv.preview.viewmodel.VideoPreviewViewModelFactory
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.netdisk.tv.core.video2.AudioFeatureConfig
import com.baidu.netdisk.tv.core.video2.ClarityRepository
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.utils.TimeUtils
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.vast.ISettingConstant
import com.baidu.vast.ISettingConstant.VastViewSizeMode
import com.baidu.vast.VastView
import com.google.gson.JsonObject
import com.torsavio.amis.config2.VideoPriviledgeItem
import com.torsavio.amis.config2.VideoPriviledge
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

/**
 * Holds player state for one screen. The context is kept for the ViewModel's lifetime and is cast
 * to Activity or VideoPlayerActivity wherever screen features, stats or saved state are needed;
 * when the cast fails, those features silently do nothing.
 */
@Tag("VideoPlayerViewModel")
class VideoPlayerViewModel(
    @SuppressLint("StaticFieldLeak")
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    val originSource: ISource,
) : ViewModel() {
    /** VastView 实例 */
    var vastView: VastView? = null

    /** 播放重试次数 */
    var playRetryCount = 0
    /**
     * The ad-gate callback posted on mainHandler. It is non-null only from posting in
     * startPlaybackIfReady until the callback runs or is cancelled by loadCurrentVideo or
     * onCleared. skipAdIfHighSpeed, pauseAdGate and resumeAdGate do nothing while it is null.
     */
    private var adGateRunnable: Runnable? = null
    /**
     * Uptime in milliseconds at which the posted gate is due; pauseAdGate subtracts the current
     * uptime from it to get adGateRemaining.
     */
    private var adGateDeadline = 0L
    private var adGateRemaining = 0L
    /**
     * Set to true only by pauseAdGate, and resumeAdGate acts only while it is true, so a resume
     * without a matching pause is a no-op.
     */
    private var adGatePaused = false
    /**
     * All ad-gate callbacks run on the main looper, so they can set LiveData values with setValue
     * directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each use case wraps one function supplied by originSource, so what the checks do depends on
     * the source type. loadCurrentVideo starts the offline and title checks, chains last position
     * after title, and handleOfflineInfo starts the video-info request.
     */
    private val checkOfflinePathUseCase = CheckOfflinePathUseCase(originSource.offlineCheckFunction)
    private val checkTitleUseCase = CheckTitleUseCase(originSource.titleFunction)
    private val checkLastPositionUseCase = CheckLastPositionUseCase(originSource.subTitleFunction)
    private val getVideoInfoUseCase = GetVideoInfoUseCase(context, lifecycleOwner, originSource.videoInfoFunction)
    private val parseSmoothUrlUseCase = ParseSmoothUrlUseCase(originSource.smoothPathFunction)

    /** 起播前尚未完成的任务数，归零后准备播放 */
    @Volatile
    private var pendingTaskCount = 4

    /** 当前播放文件索引 */
    var currentIndex = -1
        private set
    /**
     * Replaced on each load from originSource.getItem(currentIndex). Use-case callbacks then
     * mutate the object inside it (title, mediaInfo, play URLs) without posting a new value.
     */
    val videoFile = MutableLiveData<VideoFile>()
    var rootDir:String?  = null
    /** 进入播放页的来源 tab，与起播位置（毫秒），由播放页从启动参数写入 */
    val fromTabLiveData = MutableLiveData<Int>()
    val playTimeLiveData = MutableLiveData<Long>()
    // 当前播放清晰度
    val clarity = MutableLiveData<VideoPlayResolution>()
    // 目标切换清晰度
    val targetClarity = MutableLiveData<VideoPlayResolution>()
    /**
     * Set by changeResolutionToPlay; while true, further resolution requests are rejected. This
     * class only ever sets it to true.
     */
    var resolutionChangeRequested = false
    // 画面比例
    val ratioMode = MutableLiveData<VastViewSizeMode>()
    var ratioIndex = -1

    /**
     * Starts false; setPlaybackLoading writes only when the value changes, so observers never see
     * the same state twice in a row.
     */
    val playbackLoading = MutableLiveData<Boolean>(false)
    /** 当前播放倍速 */
    val speedRate = MutableLiveData<SpeedUpRate>()

    // 当前播放音效
    val soundEffect = MutableLiveData<VideoSoundEffect>()
    // 硬/软解播放模式
    val decodeMode = MutableLiveData<DecodeMode>()
    val speedUpEnabled = MutableLiveData(false)
    // 目标切换倍速
    val targetSpeed = MutableLiveData<SpeedUpRate>()
    /**
     * Set by setSpeed whenever the target differs from the playing speed.
     */
    var speedChangeRequested = false
    // 目标切换音效
    val targetSoundEffect = MutableLiveData<VideoSoundEffect>()
    /**
     * Set by setSoundEffect whenever an allowed target differs from the playing effect.
     */
    var soundEffectChangeRequested = false
    val clarityChanging = MutableLiveData<Boolean>()
    val soundEffectChanging = MutableLiveData<Boolean>()
    /**
     * Set true on load, retry, resolution change and sound-effect change. setPreparing writes with
     * setValue, so those callers must be on the main thread.
     */
    val preparing = MutableLiveData<Boolean>(false)
    /** 贴片广告时长（秒） */
    var adTime: Int = 0
        /**
         * Written only when a non-high-speed ad gate starts; holds the ad length in seconds taken
         * from mediaInfo.adTime.
         */
        private set

    var playbackPending = false
    // 贴片广告状态
    val adStatus = MutableLiveData<AdVastStatus>(AdVastStatus.NoNeedAd)
    /** 投屏下正片内容是否已可准备（无广告或广告门控已结束） */
    val contentReady = MutableLiveData(false)
    var retryCount = 0
    val positionHint = MutableLiveData<Int>()
    val showControlsEvent = SingleLiveEvent<Boolean>()
    val hideControlsEvent = SingleLiveEvent<Boolean>()
    val exitEvent = SingleLiveEvent<Boolean>()
    val refreshEvent = SingleLiveEvent<Boolean>()
    val errorShown = MutableLiveData<Boolean>()
    /** vast时长 */
    val vastDuration = MutableLiveData<Int>()
    val videoInfoLoaded = MutableLiveData<Boolean>()
    val seekPosition = MutableLiveData<Int>()
    /** 当前播放错误信息 */
    val playerError = MutableLiveData<PlayerError>()
    val errorCount = MutableLiveData(0)
    var feedbackFrom = VideoFeedbackFrom.FeedbackFromSetting

    /** 播放开始标识 */
    val playbackStartedFlag = MutableLiveData<Boolean>()

    val readyFlag = MutableLiveData<Boolean>(false)

    var mediaInfo = ""

    /** 设置面板“播放信息”开关：显示播放器 SDK 信息 */
    val videoSdkInfoEnabled = MutableLiveData<Boolean>(false)

    /** 切换帧彩清晰度时展示的提示 id（无 UI 服务时为 -1） */
    var pendingToastId = -1

    /** 截图颜色检测结果 */
    val subtitleVisible = MutableLiveData<Boolean>()

    val progressPercent = MutableLiveData<Int>()

    val playPosition: MutableLiveData<Long> = MutableLiveData<Long>(0L)

    /** 控制栏是否展示 */
    val controlsVisible = MutableLiveData<Boolean>(true)

    /** 按键拖动进度中；拖动起点（秒）见 seekBaseSecond，偏移见 positionHint */
    val seekingLiveData = MutableLiveData(false)
    var seekBaseSecond = 0
    /** 拖动落点已确认（OK 键） */
    var seekConfirmed = false
    /** 拖动落点结果：true 成功 */
    val seekCompleteLiveData = MutableLiveData<Boolean>()
    /** 播放结束且无下一集 */
    val playbackEndLiveData = MutableLiveData<Boolean>()
    /** 硬解黑屏三次，判定硬解失败 */
    val hardDecodeFailed = MutableLiveData<Boolean>()
    /** 清晰度、音效切换结果：true 成功 */
    val switchResolutionResult = MutableLiveData<Boolean>()
    val soundEffectSwitchResult = MutableLiveData<Boolean>()
    /** 界面框架的提示 id：非空时关闭该提示，uiFlags 随之复位为 -1 */
    var windowFlags: Int? = null
    var uiFlags = -1

    /** 原画 / 流畅转码播放是否走 P2P：本机 P2P 服务可用时 */
    fun isP2pOriginEnabled(): Boolean =
        (ServiceRegistry.getServices()["p2p"] as? com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService)?.isAvailable() == true

    /**
     * Returns exactly what isP2pOriginEnabled returns; there is no separate check for the smooth
     * path.
     */
    fun isP2pSmoothEnabled(): Boolean = isP2pOriginEnabled()

    /** 播放/暂停状态：播放逻辑层据此起停播放器，播放器状态回写 */
    val playing = MutableLiveData(false)

    fun setPlaying(playing: Boolean) {
        this.playing.value = playing
    }

    /** 设置面板（底部选项栏）是否展示 */
    val settingPanelVisible = MutableLiveData(false)

    /** 网络是否连接 */
    val networkConnected = MutableLiveData<Boolean>()

    fun setNetworkConnected(connected: Boolean) {
        networkConnected.value = connected
    }

    /** 当前会话id，每次加载视频时重新生成 */
    var sessionId: String = createSessionId()
        /**
         * Regenerated by loadCurrentVideo, so each load, including a retry, reports under a new
         * id.
         */
        private set

    /** 当前加载任务id（即会话id），随媒体信息请求上报 */
    fun currentTaskId(): String = sessionId

    /**
     * Restores the aspect-ratio index saved by setRatio. Indexes 0 to 3 map to the same four modes
     * setRatio maps back; -1 or any other stored value falls back to ASPECT_FIT_PARENT.
     */
    init {
        // 读取保存的画面比例
        val ratioIndex =
            AppConfig.getInstance().getInt("sp_key_video_ratio",-1)
        val ratio = when(ratioIndex){
            0 -> VastViewSizeMode.ASPECT_FIT_PARENT
            1 -> VastViewSizeMode.MATCH_PARENT
            2 -> VastViewSizeMode.VIEW_16_9_FIT_PARENT
            3 -> VastViewSizeMode.VIEW_4_3_FIT_PARENT
            else -> {
                VastViewSizeMode.ASPECT_FIT_PARENT
            }
        }
        d("Init ratio: ${ratio.name}")
        // Uses setValue, so the ViewModel has to be constructed on the main thread.
        this.ratioMode.value = ratio
    }


    /**
     * 贴片播放中若已获得高速通道特权，提前结束贴片进入正片
     */
    fun skipAdIfHighSpeed(): Boolean {
        // Acts only during a visible ad (StartAdView) with a pending gate. A high-speed gate never
        // sets StartAdView, so that kind of gate cannot be ended early here.
        val runnable = adGateRunnable
        if (runnable == null || adStatus.value != AdVastStatus.StartAdView) {
            return false
        }
        if (!HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
            return false
        }
        d("贴片播放中从收银台返回且已获得高速通道特权，提前结束贴片进入正片")
        // Clearing the paused flag keeps a later resumeAdGate from reposting the gate that is
        // about to run.
        adGatePaused = false
        mainHandler.removeCallbacks(runnable)
        // Runs the gate synchronously rather than reposting it, so the content settings are
        // already applied when this returns true.
        runnable.run()
        return true
    }

    /**
     * 贴片播放中暂停倒计时
     */
    fun pauseAdGate() {
        val runnable = adGateRunnable ?: return
        if (adStatus.value != AdVastStatus.StartAdView) {
            return
        }
        // Clamped at zero. For example, deadline 100000 and now 94000 leaves 6000 ms; a deadline
        // already passed leaves 0, and resume then posts with no delay.
        adGateRemaining = (adGateDeadline - SystemClock.uptimeMillis()).coerceAtLeast(0)
        mainHandler.removeCallbacks(runnable)
        adGatePaused = true
        d("贴片倒计时暂停，剩余 $adGateRemaining ms")
    }

    /**
     * 贴片播放中恢复倒计时
     */
    fun resumeAdGate() {
        if (!adGatePaused) {
            return
        }
        val runnable = adGateRunnable ?: return
        adGatePaused = false
        mainHandler.removeCallbacks(runnable)
        // The deadline is recomputed from the current uptime, so a second pause measures from this
        // resume rather than from the original start.
        adGateDeadline = SystemClock.uptimeMillis() + adGateRemaining
        mainHandler.postDelayed(runnable, adGateRemaining)
        d("贴片倒计时恢复，剩余 $adGateRemaining ms")
    }

    /**
     * Starts a fresh load of the item at currentIndex. It cancels any ad gate left from the
     * previous file and resets the task counter, then launches the offline and title checks, with
     * the last-position check chained after title. Each of these callbacks calls onTaskFinished;
     * the fourth completion normally comes from the video-info success in handleOfflineInfo.
     */
    private fun loadCurrentVideo() {
        if (originSource is ProjectionSource) {
            Logger2.d("socket_tag", "projection playback process, index=${currentIndex}")
        }
        // Removing the old runnable first stops the previous file's gate from changing adStatus or
        // applying settings after this load has begun.
        adGateRunnable?.let { mainHandler.removeCallbacks(it) }
        adGateRunnable = null
        // 切换文件时重置贴片状态
        adStatus.value = AdVastStatus.NoNeedAd
        setPreparing(true)
        sessionId = createSessionId()
        // Four completions are expected: offline check, title, last position and video info.
        pendingTaskCount = 4
        videoFile.value = originSource.getItem(currentIndex)
        // Marked started before the null check below, so the flag is set even when no item exists
        // at this index.
        setPlaybackStarted(true)
        // Save recent
        videoFile.value?.let { file ->
            file.serverPath?.let { path ->
                file.fsid?.let { fsid ->
                    (ServiceRegistry.getServices()["recent"] as? IRecentService)
                        ?.addRecent(context, path, fsid, 0L)
                }
            }
        }
        // 初始化当前视频
        val currentFile = videoFile.value
        // With no item the load stops here. No use case runs and pendingTaskCount stays at 4, so
        // playback is never prepared for this index.
        if (currentFile == null) {
            ToastHelper.showCenterToast(context, "暂无法获取当前可播放数据")
            return
        }
        // 执行检查本地路径usecase
        d("执行检查本地路径usecasew")
        recordStat("offline_info_start")
        // Runs alongside the title check. Its callback counts one task before deciding between
        // local playback and a video-info request.
        checkOfflinePathUseCase.execute(currentFile)
            .observe(lifecycleOwner, Observer {
                onTaskFinished()
                recordStat("offline_info_finish")
                handleOfflineInfo(it)
            })
        // 执行检查title usecase
        d("执行检查title usecase")
        recordStat("get_title_start")
        checkTitleUseCase.execute(currentFile)
            .observe(lifecycleOwner, Observer {
                // An empty title from the use case keeps the title already on the file.
                if (!TextUtils.isEmpty(it)) {
                    videoFile.value?.title = it
                }
                recordStat("get_title_finish")
                onTaskFinished()
                // 执行检查上次播放记录 usecase
                d("执行检查上次播放记录 usecase")
                recordStat("get_history_start")
                // Started only after the title result arrives, so the last-position task always
                // finishes after the title task.
                checkLastPositionUseCase.execute(currentFile)
                    .observe(lifecycleOwner, Observer {
                        // 上次进度等于完整时长时不提示跳转
                        if (it.first > 0L && !(currentFile.mediaInfo != null && it.first == currentFile.mediaInfo!!.duration.toLong())) {
                            // The tip is skipped when the saved position equals the full duration:
                            // a saved 60000 on a file whose mediaInfo duration is 60000 shows
                            // nothing, while 30000 shows the tip for 3000 ms. Without mediaInfo,
                            // any positive position shows it.
                            showTimedTip(
                                R.string.video_seek_to_last_position,
                                3000L
                            )
                        }
                        // 校准播放进度
                        currentFile.lastPlayPosition = it.first
                        // 校准subTitle
                        currentFile.lastSubTitle = it.second
                        recordStat("get_history_finish")
                        onTaskFinished()
                    })
            })
    }

    /**
     * Each use-case completion decrements the counter and then checks it. All callers are LiveData
     * observers, which run on the main thread, so the read-then-write decrement is not
     * interleaved.
     */
    private fun onTaskFinished() {
        pendingTaskCount--
        startPlaybackIfReady()
    }

    // 所有任务完成后准备播放
    private fun startPlaybackIfReady() {
        // Only exactly zero starts preparation. After the local-file path forces zero, the later
        // title and last-position callbacks drive the counter below zero and do not prepare a
        // second time.
        if (pendingTaskCount == 0) {
            d("执行准备播放 usecase")
            videoFile.value?.let { file ->
                parseSmoothUrlUseCase.execute(file)
                    .observe(lifecycleOwner, Observer { smoothUrl ->
                        file.playUrl.setSmoothUrl(smoothUrl, isHevcDecoderAvailable())
                        // 广告时间
                        val adCodeTime = if (file.mediaInfo?.isAdCode == true) {
                            // The ad time is read only when mediaInfo marks the file as an ad
                            // code; otherwise it is 0, and the else branch below starts content
                            // directly.
                            file.mediaInfo!!.adTime
                        } else {
                            0
                        }
                        if (adCodeTime > 0) {
                            // 播放广告片
                            val isHighSpeed = HighSpeedPrivilege.isHighSpeedChannelEnabled()
                            // High-speed users wait adLTime seconds (0 when missing) instead of
                            // the full ad. For example, adTime 15 without high speed gives 15000
                            // ms, while high speed with adLTime 5 gives 5000 ms.
                            val delayTimeMillis = (if (isHighSpeed) {
                                file.mediaInfo?.adLTime ?: 0
                            } else {
                                adCodeTime
                            }) * 1000L
                            if (originSource is ProjectionSource) {
                                Logger2.d("socket_tag", "projection ad gate start, adTime=$adCodeTime, delayMs=$delayTimeMillis, isHighSpeed=$isHighSpeed")
                            }
                            d(" 需要播广告，isHighSpeed=" + isHighSpeed + "，delay " + delayTimeMillis + " 毫秒后准备起播数据")
                            // Only non-high-speed users get StartAdView and adTime. For high-speed
                            // users the wait runs with no ad status, and the gate ends with
                            // NoNeedAd instead of PreparingContent.
                            if (!isHighSpeed) {
                                adTime = adCodeTime
                                adStatus.value = AdVastStatus.StartAdView
                            }
                            adGatePaused = false
                            adGateRemaining = delayTimeMillis
                            // When it fires, the gate first clears its own reference so pause,
                            // resume and skip become no-ops. It then sets the end status and
                            // applies the starting clarity, speed and sound effect.
                            val gateRunnable = Runnable {
                                adGateRunnable = null
                                adStatus.value = if (isHighSpeed) {
                                    AdVastStatus.NoNeedAd
                                } else {
                                    AdVastStatus.PreparingContent
                                }
                                if (originSource is ProjectionSource) {
                                    Logger2.d("socket_tag", "projection ad gate finished, prepare content")
                                    // For a projection source, contentReady is set only once the
                                    // gate ends, or at once when there is no ad.
                                    contentReady.value = true
                                }
                                applyInitialPlaybackSettings()
                            }
                            // The deadline is recorded next to the post so pauseAdGate can work
                            // out how much time is left.
                            adGateDeadline = SystemClock.uptimeMillis() + delayTimeMillis
                            mainHandler.postDelayed(gateRunnable, delayTimeMillis)
                            adGateRunnable = gateRunnable
                        } else {
                            adStatus.value = AdVastStatus.NoNeedAd
                            if (originSource is ProjectionSource) {
                                Logger2.d("socket_tag", "projection no ad gate, prepare content")
                                contentReady.value = true
                            }
                            applyInitialPlaybackSettings()
                        }
                    })
            }
        }
    }

    /**
     * 有离线信息时直接本地播放，否则获取视频文件信息
     */
    private fun handleOfflineInfo(offlineInfoResult: CheckOfflinePathResult?) {
        // A null result means no local copy, so the file's media info is fetched; only a Success
        // result counts as a finished task.
        if (offlineInfoResult == null) {
            val currentFile = videoFile.value ?: return
            d("执行获取视频文件信息 usecase")
            // 获取视频信息
            recordStat("get_video_info_start")
            getVideoInfoUseCase.execute(currentFile)
                .observe(lifecycleOwner, Observer {
                    recordStat("get_video_info_end")
                    when (it) {
                        is VideoInfoResult.Success -> {
                            // mediaInfo is replaced before onTaskFinished, so startPlaybackIfReady
                            // sees the ad fields and dLink of this response.
                            videoFile.value?.mediaInfo = it.mediaInfo
                            // 通知视频信息刷新
                            videoInfoLoaded.value = true
                            // 刷新时长
                            if (it.mediaInfo.duration != 0L) {
                                // A zero duration leaves vastDuration unchanged.
                                vastDuration.value = it.mediaInfo.duration.toInt()
                            }
                            // The dLink from the info response becomes the origin play URL that
                            // playback later uses.
                            videoFile.value?.playUrl?.originPlayUrl = it.mediaInfo.dLink
                            val linkOriginPlayUrl = videoFile.value?.playUrl?.originPlayUrl
                            d("meta接口获取到dlink，设置给playUrl?.originPlayUrl：${linkOriginPlayUrl}")
                            onTaskFinished()
                            // 上报视频内容
                            reportVideoMetadata()
                            // 加载预览信息
                            loadPreview(it.mediaInfo.duration)
                        }
                        is VideoInfoResult.Error -> {
                            // On Error no task is counted, so this load never reaches
                            // startPlaybackIfReady. Instead the error carries the file md5 and
                            // fsid as JSON, the playing state is saved and the error is reported.
                            d("get media info failed----show error view")
                            val jsonObject = JsonObject()
                            jsonObject.addProperty("file_md5", videoFile.value?.md5)
                            jsonObject.addProperty("file_fsid", videoFile.value?.fsid)
                            val extra = jsonObject.toString()
                            playerError.value = PlayerError(it.errorCode, it.msg, extra)
                            savePlayingState("error_by_start_play")
                            reportPlayErrorStats(playerError.value)
                        }
                        else -> {

                        }
                    }
                })
            // svip 且无需等待视频信息时，不等待视频信息任务
            if (hasSvipPrivilege() && !originSource.needVideoInfo() && !isWaitingForRealMaxResolution()) {
                // SVIP accounts whose source does not need video info stop waiting for it, unless
                // the remembered clarity is 2K or 4K. The info request still runs, and its later
                // Success decrements the counter again.
                onTaskFinished()
            }
        } else {
            // 离线文件直接播放
            d("本地播放，直接准备播放")
            // A local copy skips the video-info request entirely. Forcing the count to 0 starts
            // preparation at once, even if title or last position are still pending.
            videoFile.value?.playUrl?.localFileUrl = offlineInfoResult.offlinePath
            pendingTaskCount = 0
            startPlaybackIfReady()
        }
    }

    /**
     * 投屏下，按投屏端状态设置起播清晰度、倍速、音效
     */
    private fun applyProjectionInitialState() {
        // Reads the projection sender's state; a file with no max resolution is capped at 480P.
        val ui = ProjectionManager.getInstance().state
        val file = videoFile.value
        val fileMax = file?.getMaxResolution() ?: VideoPlayResolution.RESOLUTION_480P
        val hasMediaInfo = file?.mediaInfo != null
        val mapped = ResolutionMapper.resolutionOf(ui.resolution)
        // wire 值 6 直接对应画质增强档
        val resolved = if (ui.resolution == 6) {
            // Wire value 6 maps straight to RESOLUTION_SUPER and is not capped by the file's max
            // resolution. Every other value goes through ResolutionMapper and then
            // coerceToSupportedMax.
            VideoPlayResolution.RESOLUTION_SUPER
        } else {
            coerceToSupportedMax(mapped, fileMax, hasMediaInfo)
        }
        // 4K is downgraded to 2K after the choice above, so the device check applies to both
        // branches.
        targetClarity.value = downgrade4K(resolved)
        logDebug("VideoPlayerViewModel---projection initial resolution, wire=${ui.resolution}, resolved=$mapped, coerced=${targetClarity.value}")
        targetSpeed.value = ResolutionMapper.speedOf(ui.speed)
        logDebug("VideoPlayerViewModel---projection initial speed, wire=${ui.speed}, resolved=${targetSpeed.value}")
        // The sender's effect is mapped first and then passed through the heavy-bass device check.
        targetSoundEffect.value = downgradeHeavyBass(ResolutionMapper.soundEffectOf(ui.effect))
        logDebug("VideoPlayerViewModel---projection initial effect, wire=${ui.effect}, resolved=${targetSoundEffect.value}")
    }

    /**
     * 应用初始播放设置：清晰度、倍速、音效，并记录广告 token
     */
    private fun applyInitialPlaybackSettings() {
        d("获取起播默认清晰度")
        logDebug("VideoPlayerViewModel---获取起播默认清晰度")
        // Projection sessions take all three settings from the sender. Other sessions use
        // remembered values: the sound effect is restored only if the account privilege allows it
        // (otherwise NORMAL) and then goes through the heavy-bass device check.
        if (originSource is ProjectionSource) {
            applyProjectionInitialState()
        } else {
            // 决定清晰度
            resolveDefaultClarity()
            logDebug("VideoPlayerViewModel---起播，targetToPlayResolution: ${targetClarity.value}")
            d("获取起播默认倍速")
            // 决定倍速：仅 svip 恢复上次倍速
            targetSpeed.value = when {
                // Only SVIP restores the last saved speed, defaulting to NORMAL when none is
                // saved; every other account starts at NORMAL.
                hasSvipPrivilege() -> {
                    val localSpeed = AppConfig.getInstance().getFloat(
                        "video_player_last_speed",
                        SpeedUpRate.NORMAL.value,
                    )
                    ClarityUtils.speedOf(localSpeed)
                }
                else -> {
                    ClarityUtils.speedOf(SpeedUpRate.NORMAL.value)
                }
            }
            // 决定音效
            targetSoundEffect.value = downgradeHeavyBass(
                readLastSoundEffect()
                    ?.takeIf { isSoundEffectAllowed(it) }
                    ?: VideoSoundEffect.NORMAL,
            )
        }
        // 记录本次广告 token
        videoFile.value?.mediaInfo?.adToken
            ?.takeIf { it.isNotEmpty() }?.let {
                // An empty or missing token is not stored, so the previous LAST_VIDEO_AD_TOKEN
                // value stays in place.
                data -> ConfigStore.getInstance().putString("LAST_VIDEO_AD_TOKEN", data)
            ConfigStore.getInstance().asyncCommit()
        }
    }

    /**
     * 上报视频基础信息（size/duration/width/height）
     */
    private fun reportVideoMetadata() {
        // Does nothing when the context is not a VideoPlayerActivity, because acquireStatRecorder
        // then returns null. Otherwise the transcoding info is cleared before the four
        // original-video values are added, with missing values passed through
        // FileUtils.safeString.
        val statsRecorder = acquireStatRecorder()
        statsRecorder?.clearTranscodingInfo()
        statsRecorder?.putTranscodingInfo("original_video_size", FileUtils.safeString(videoFile.value?.mediaInfo?.size?.toString()))
        statsRecorder?.putTranscodingInfo("original_video_duration", FileUtils.safeString(videoFile.value?.mediaInfo?.duration?.toString()))
        statsRecorder?.putTranscodingInfo("original_video_width", FileUtils.safeString(videoFile.value?.getVideoWidth()?.toString()))
        statsRecorder?.putTranscodingInfo("original_video_height", FileUtils.safeString(videoFile.value?.getVideoHeight()?.toString()))
    }

    /** 时长超过 180 时加载视频预览信息 */
    private fun loadPreview(duration: Long) {
        // Preview loads only for a VideoPlayerActivity context and a duration above 180: a
        // duration of 180 returns without loading, while 181 loads.
        val file = videoFile.value ?: return
        if (duration <= 180L) {
            return
        }
        val activity = context as? VideoPlayerActivity ?: return
        // The preview ViewModel is scoped to the activity, so this call and the player screen
        // share one instance per activity.
        ViewModelProvider(
            activity,
            VideoPreviewViewModelFactory(
                PreviewDataProvider(),
                activity
            )
        ).get(VideoPreviewViewModel::class.java).prepareVideoPreview(context, file.md5, file.serverPath)
    }

    // 反馈信息：来自错误页时优先使用当前播放错误
    fun resolveFeedbackError(): PlayerError {
        // Only feedback opened from the error page uses the stored playerError. If none is stored,
        // or feedback came from elsewhere, a default error is built.
        return if (feedbackFrom == VideoFeedbackFrom.FeedbackFromError) {
            playerError.value ?: buildDefaultError()
        } else {
            buildDefaultError()
        }
    }

    private fun buildDefaultError(): PlayerError {
        // An empty or missing player summary falls back to a JSON object of the file md5 and fsid,
        // matching the extra built for media-info errors. Both defaults use error number 0 and an
        // empty message.
        val summary = vastView?.getSummaryInfo()?.takeIf { it.isNotEmpty() }
        if (summary == null) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("file_md5", videoFile.value?.md5)
            jsonObject.addProperty("file_fsid", videoFile.value?.fsid)
            return PlayerError(0, "", jsonObject.toString())
        }
        return PlayerError(0, "", summary)
    }

    /** 下一集 */
    fun playNextSource(): Boolean {
        val nextIndex = currentIndex + 1
        val videoList = originSource.listLiveData.value
        // A null or empty list counts as size 0, so there is no next item and no start type is
        // saved.
        return if (nextIndex < (videoList?.size ?: 0)) {
            recordStat("change_play_source")
            // 播放下一集时，记录事件类型为play_next
            saveVastStartPlayType("play_next")
            // 播放下一集
            selectSource(currentIndex + 1)
            true
        } else {
            false
        }
    }

    /** 媒体时长与 vast 时长中的较大值 */
    val maxDuration: Int
        get() {
            // A missing media duration or vastDuration counts as 0. For example, media 120 and
            // vast 118 gives 120.
            val mediaDuration = videoFile.value?.mediaInfo?.duration?.toInt() ?: 0
            val vastDur = vastDuration.value ?: 0
            d("media时长：${mediaDuration},    vast时长: ${vastDur} ")
            return maxOf(mediaDuration, vastDur)
        }
    /** 获取下一集 */
    fun getNextSource(): VideoFile? {
        // Returns whatever originSource.getItem gives for the next index; unlike playNextSource,
        // it does not check the list size first.
        val nextIndex = currentIndex + 1
        return originSource.getItem(nextIndex)
    }

    fun setPlaybackStarted(playbackStarted: Boolean) {
        playbackStartedFlag.value = playbackStarted
    }

    /** 保存进度 */
    fun savePlayPosition(position: Long) {
        // A play record is saved for any position, including 0; only the recent-list entry is
        // skipped for 0.
        videoFile.value?.let {
            SavePlayRecordUseCase(
                context,
                position,
                originSource.saveRecordFunction
            ).execute(it)
        }
        // 有实际进度时才更新最近播放
        if (position > 0L) {
            // The recent entry stores the position divided by 1000, so 125500 becomes 125; the
            // record use case gets the raw value.
            videoFile.value?.let { file ->
                file.serverPath?.let { path ->
                    file.fsid?.let { fsid ->
                        (ServiceRegistry.getServices()["recent"] as? IRecentService)
                            ?.addRecent(context, path, fsid, position / 1000)
                    }
                }
            }
        }
    }

    /** Shows a tip for the given duration (used for seek-to-last-position). */
    private fun showTimedTip(messageId: Int, delayMs: Long) {
        // Needs an Activity context and the ui_framework service; without either, no tip is shown.
        val activity = context as? Activity ?: return
        (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)?.showTimedToast(
            activity,
            activity.resources.getString(messageId),
            delayMs,
        )
    }

    /** 跳过贴片广告特权 */
    fun isAdFreePrivilege(): Boolean = resolvePrivilege().skipAd?.toInt() == 1

    /** 倍速特权 */
    fun isSpeedPrivilege(): Boolean = resolvePrivilege().amisVideoSpeedEnable?.toInt() == 1

    // 设备是否有H265解码器
    fun isHevcDecoderAvailable(): Boolean {
        // Scans the codec list for a name containing both "decoder" and "hevc". The match is
        // case-sensitive and stops at the first hit; startPlaybackIfReady passes the result to
        // setSmoothUrl.
        var hasHevcDecoder = false
        val codecCount = MediaCodecList.getCodecCount()
        if (codecCount > 0) {
            for (i in 0..codecCount - 1) {
                val codecInfo = MediaCodecList.getCodecInfoAt(i)
                val name = codecInfo.name
                if (name.contains("decoder") && name.contains("hevc")) {
                    hasHevcDecoder = true
                    break
                }
            }
        }
        return hasHevcDecoder
    }

    /**
     * Null whenever the context is not a VideoPlayerActivity, which turns every stat call in this
     * class into a no-op.
     */
    fun acquireStatRecorder(): VideoStatsRecorder? {
        val activity = context as? VideoPlayerActivity
        return activity?.acquireStatRecorder()
    }

    /** 重试播放当前视频 */
    fun retryPlayback() {
        // Unlike selectSource, this reloads even when the index is unchanged. The incremented
        // count is reported as the retry count with media-info errors.
        playRetryCount++
        setPreparing(true)
        loadCurrentVideo()
    }

    /** 内嵌字幕列表 */
    fun readSubtitleList(): String? =
        vastView?.getInsideSubtitleList().also {
            Logger2.d("SubTitleSettingPannel","Sublist json: $it")
        }

    /** 上报获取媒体信息失败的播放错误 */
    private fun reportPlayErrorStats(error: PlayerError?) {
        // Reports in two rounds, each one put, report, then clear: first a summary of the file,
        // then the media-info error with its number, reason and retry count.
        val statsRecorder = acquireStatRecorder()
        statsRecorder?.run {
            putSummaryDetail(
                "netdisk_without_sdk_summary_info",
                VideoPlaySourceFrom.NORMAL,
                FileUtils.safeString(videoFile.value?.serverPath),
                ISettingConstant.MediaSourceEnum.NETDISK_SOURCE,
                FileUtils.safeString(videoFile.value?.md5),
                FileUtils.safeString(videoFile.value?.fsid),
                ISettingConstant.MediaFromEnum.MEDIA_FROM_NORMAL,
                "",
            )
        }
        statsRecorder?.reportSummary()
        statsRecorder?.clearSummary()
        statsRecorder?.putPlayErrorDetail(
            "netdisk_get_media_info_play_error",
            VideoPlaySourceFrom.NORMAL,
            FileUtils.safeString(videoFile.value?.serverPath),
            FileUtils.safeString(videoFile.value?.fsid),
            error?.errorNo ?: 0,
            FileUtils.safeString(error?.errorReason),
        )
        statsRecorder?.setErrorRetryTimes(playRetryCount)
        statsRecorder?.reportPlayError()
        statsRecorder?.clearPlayError()

    }

    /**
     * Empty string when the context is not a VideoPlayerActivity.
     */
    fun acquireVastStartPlayType(): String {
        return (context as? VideoPlayerActivity)?.acquireVastStartPlayType() ?: ""
    }

    fun saveVastStartPlayType(type: String) {
        (context as? VideoPlayerActivity)?.vastStartPlayType = type
    }

    /**
     * Stamps the named step with wall-clock milliseconds; the start and finish pairs in
     * loadCurrentVideo and handleOfflineInfo bracket each use case.
     */
    fun recordStat(key: String) {
        val statsRecorder = acquireStatRecorder()
        statsRecorder?.putClientTime(key, System.currentTimeMillis())
    }

    /**
     * 保存视频播放状态
     */
    fun savePlayingState(key: String) {
        val activity = (context as? VideoPlayerActivity) ?: return
        activity.savePlayingState(key)
    }

    /** 检测截图颜色 */
    fun checkScreenshotColor(bitmap: Bitmap) {
        // The scan runs in a ScreenshotColorCheckTask, which posts its result to subtitleVisible.
        ScreenshotColorCheckTask(bitmap, this).start()
    }


    /** 切换展示/隐藏控制栏 */
    fun setControlsVisible(show: Boolean) {
        // Uses postValue, so it can be called from any thread, and the new value reaches observers
        // later on the main thread.
        controlsVisible.postValue(show)
    }

    /** 切换播放器buffering Loading */
    fun setPlaybackLoading(isLoading: Boolean) {
        if (playbackLoading.value == isLoading) {
            return
        }
        playbackLoading.value = isLoading
    }

    /** 切换清晰度 */
    fun changeResolutionToPlay(targetResolution: VideoPlayResolution): Boolean {
        // 4K is refused when AudioFeatureConfig.isTv4kEnabled() returns true. Any request is also
        // refused while an earlier one is flagged in resolutionChangeRequested.
        if (targetResolution == VideoPlayResolution.RESOLUTION_4K &&
            AudioFeatureConfig.isTv4kEnabled()
        ) {
            logDebug("VideoPlayerViewModel---4K blocked on this device, reject $targetResolution")
            return false
        }
        if (resolutionChangeRequested) {
            return false
        }
        var changeRequested = false
        val playingClarity = clarity.value
        // Clarities are compared by value, and with no playing clarity yet any target counts as a
        // change. Requesting the clarity already playing returns false without touching state.
        if (playingClarity == null || playingClarity.value != targetResolution.value) {
            recordStat("click_change_resolution")
            resolutionChangeRequested = true
            changeRequested = true
            saveVastStartPlayType("change_resolution")
            targetClarity.value = targetResolution
            setPreparing(true)
            logDebug("VideoPlayerViewModel---changeResolutionToPlay, targetToPlayResolution: $targetResolution")
        }
        return changeRequested
    }

    /** 切换画面比例 */
    fun setRatio(ratio: VastViewSizeMode): Boolean {
        var value = false
        if (this.ratioMode.value != ratio) {
            d("Set ratio: ${ratio.name}")
            this.ratioMode.value = ratio
            // The index mapping mirrors init. A mode outside these four is stored as -1, which
            // init reads back as ASPECT_FIT_PARENT.
            val index = when (ratio) {
                VastViewSizeMode.ASPECT_FIT_PARENT -> 0
                VastViewSizeMode.MATCH_PARENT -> 1
                VastViewSizeMode.VIEW_16_9_FIT_PARENT -> 2
                VastViewSizeMode.VIEW_4_3_FIT_PARENT -> 3
                else ->-1
            }
            (context as? Activity)?.let { activity ->
                (ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService)
                    ?.showToast(activity, "画面比例切换成功")
            }
            //更新sp
            AppConfig.getInstance().putInt("sp_key_video_ratio", index)
            value = true
        }
        return value
    }

    /** 切换播放速度 */
    fun setSpeed(targetSpeed: SpeedUpRate) {
        // Equal speed values return early; unlike setSoundEffect, a speed change does not set
        // preparing.
        if (this.speedRate.value?.value == targetSpeed.value) {
            return
        }
        // 只变更倍速设置
        speedChangeRequested = true
        this.targetSpeed.value = targetSpeed
    }

    /**
     * 切换音效。
     * @return 设备不支持该音效或音效未变化时返回 false，否则返回 true。
     */
    fun setSoundEffect(targetSoundEffect: VideoSoundEffect): Boolean {
        // 设备不支持重低音时拒绝
        if (targetSoundEffect == VideoSoundEffect.HEAVY_BASS &&
            AudioFeatureConfig.isHeavyBassEnabled()
        ) {
            logDebug("VideoPlayerViewModel---heavy bass blocked on this device, reject $targetSoundEffect")
            return false
        }
        // Compared by value against the playing effect, so a null current effect always counts as
        // a change.
        if (this.soundEffect.value?.value == targetSoundEffect.value) {
            return false
        }
        // 只变更音效设置
        soundEffectChangeRequested = true
        this.targetSoundEffect.value = targetSoundEffect
        setPreparing(true)
        return true
    }

    /** 切换视频buffering Loading */
    fun setPreparing(isPreparing: Boolean) {
        preparing.value = isPreparing
    }

    fun selectSource(index: Int): Boolean {
        // Only a different index starts a load; selecting the current index returns false and does
        // nothing.
        if (currentIndex != index) {
            currentIndex = index
            // 选择开始播放
            loadCurrentVideo()
            return true
        }
        return false
    }

    override fun onCleared() {
        // Removes a pending gate so it cannot run after the ViewModel is cleared.
        adGateRunnable?.let { mainHandler.removeCallbacks(it) }
        adGateRunnable = null
        super.onCleared()
    }

    /** 是否拥有svip特权 */
    private fun hasSvipPrivilege() =
        AccountInfo.isSVip() || PrivilegeContext.privilegeSevenDaysValid() == true

    /** 是否拥有超分特权 */
    private fun hasSuperResPrivilege(): Boolean {
        // Super resolution needs both a privilege value of 1 or 2 and a file that supports it; a
        // null file counts as unsupported.
        val superResType = resolvePrivilege().amisSuperResolutionEnabled?.toInt()
        val rawResult = superResType == 1 || superResType == 2
        d("是否有超分特权----$rawResult","SuperRes")
        return (videoFile.value?.isSupportSuperRes ?: false) && rawResult
    }

    /**
     * 读取记忆清晰度，按账号存储
     */
    private fun readLastClarity(): VideoPlayResolution? {
        // Returns null when the uid is empty or missing, when no value is stored, or when the
        // per-uid version key is not 1. A stored value that matches none of the listed clarities,
        // including ORIGIN, also gives null.
        val uid = AccountUtils.getInstance().uid?.takeIf { it.isNotEmpty() } ?: return null
        val appConfig = AppConfig.getInstance()
        val companionKey = "video_player_last_charity_$uid"
        val persistKey = "video_player_clarity_memory_version_${uid}"
        var lastResolution: VideoPlayResolution? = null
        if (appConfig.has(companionKey) && appConfig.getInt(persistKey, 0) == 1) {
            val lastResolutionValue = appConfig.getInt(companionKey, -1)
            lastResolution = if (lastResolutionValue == VideoPlayResolution.RESOLUTION_360P.value) {
                VideoPlayResolution.RESOLUTION_360P
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_480P.value) {
                VideoPlayResolution.RESOLUTION_480P
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_720P.value) {
                VideoPlayResolution.RESOLUTION_720P
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_1080P.value) {
                VideoPlayResolution.RESOLUTION_1080P
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_2K.value) {
                VideoPlayResolution.RESOLUTION_2K
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_4K.value) {
                VideoPlayResolution.RESOLUTION_4K
            } else if (lastResolutionValue == VideoPlayResolution.RESOLUTION_SUPER.value) {
                VideoPlayResolution.RESOLUTION_SUPER
            } else {
                null
            }
        }

        return lastResolution
    }

    /** 读取上次播放音效记忆:分账号存储;无记忆返回 null */
    private fun readLastSoundEffect(): VideoSoundEffect? {
        // A missing uid or key gives null, and so does a stored value that matches no
        // VideoSoundEffect.
        val uid = AccountUtils.getInstance().uid?.takeIf { it.isNotEmpty() } ?: return null
        val key = "video_player_last_sound_effect_$uid"
        val appConfig = AppConfig.getInstance()
        if (!appConfig.has(key)) {
            return null
        }
        val value = appConfig.getInt(key, VideoSoundEffect.NORMAL.value)
        return VideoSoundEffect.values().find { it.value == value }
    }

    /**
     * 音效是否为当前账号特权允许。普通音效总是可用；其余按音效特权判定。
     */
    private fun isSoundEffectAllowed(effect: VideoSoundEffect): Boolean {
        if (effect == VideoSoundEffect.NORMAL) return true
        // A null soundEffect field falls back to the default privilege's field before the level
        // check.
        val priv = resolvePrivilege()
        val raw = priv.soundEffect?.toInt() ?: defaultPrivilege().soundEffect?.toInt()
        return isLevelOneOrTwo(raw)
    }

    /**
     * 记忆档为 2K/4K 时，需等待视频信息拿到真实最高分辨率
     */
    private fun isWaitingForRealMaxResolution(): Boolean {
        // Only 2K and 4K memories need the real max resolution, so handleOfflineInfo keeps SVIP
        // users waiting for video info in that case.
        val lastResolution = readLastClarity()
        val needInfo = (lastResolution == VideoPlayResolution.RESOLUTION_2K ||
                lastResolution == VideoPlayResolution.RESOLUTION_4K)
        if (needInfo) {
            logDebug("VideoPlayerViewModel---记忆档为 $lastResolution，svip 也需等 video info 拿到真实最高分辨率")
        }
        return needInfo
    }

    /**
     * 当前账号是否支持该清晰度档位
     * 特权值 1/2 为支持，其他为不支持。
     */
    private fun isClarityAllowed(resolution: VideoPlayResolution): Boolean {
        // Covers every VideoPlayResolution: the basic tiers always pass, ORIGIN never passes, and
        // the rest depend on privilege values 1 or 2 or on hasSuperResPrivilege.
        return when (resolution) {
            VideoPlayResolution.RESOLUTION_360P,
            VideoPlayResolution.RESOLUTION_480P,
            VideoPlayResolution.RESOLUTION_720P -> true // 基础清晰度不受特权限制
            VideoPlayResolution.RESOLUTION_1080P -> isLevelOneOrTwo(resolvePrivilege().amisHdAndFhdResolutionEnabled?.toInt())
            VideoPlayResolution.RESOLUTION_2K,
            VideoPlayResolution.RESOLUTION_4K -> isLevelOneOrTwo(resolvePrivilege().resolution2k4k?.toInt())
            VideoPlayResolution.RESOLUTION_SUPER -> hasSuperResPrivilege()
            VideoPlayResolution.RESOLUTION_ORIGIN -> false
        }
    }

    private fun isLevelOneOrTwo(raw: Int?): Boolean = raw == 1 || raw == 2

    /**
     * 决策默认清晰度
     * 1、先根据账号决策一个默认清晰度
     * 2、记忆档是超分：有超分特权则播放超分，否则播放账号默认基础档
     * 3、记忆档高于视频支持的最大清晰度，则降到视频支持的最高清晰度
     * 4、记忆档不是超分：仍有播放权益则播放记忆档，否则播放默认清晰度
     * 5、最后按设备与视频支持的最大清晰度封顶
     */
    private fun resolveDefaultClarity() {
        // 未探测到媒体信息时按 480P 兜底
        val capped = videoFile.value?.getMaxResolution() ?: VideoPlayResolution.RESOLUTION_480P
        // Without mediaInfo the max resolution is not trusted. That turns off the cap branch
        // below, and the flag is also passed on to ClarityRepository.
        val hasMediaInfo = videoFile.value?.mediaInfo != null
        val capability = videoFile.value
        // A file present locally starts at ORIGIN; otherwise the account default comes from
        // ClarityRepository.
        var defaultClarity =
            if (capability != null && capability.isLocalFileExist()) {
                logDebug("VideoPlayerViewModel---canPlayLocalFile")
                // 本地播放
                VideoPlayResolution.RESOLUTION_ORIGIN
            } else {
                // 推断播放清晰度
                ClarityRepository.defaultResolution(
                    hasSvipPrivilege(),
                    AccountInfo.isVip(),
                    capped,
                    hasMediaInfo,
                    hasSvipPrivilege(),
                )
            }
        logDebug("VideoPlayerViewModel--svip:${hasSvipPrivilege()}, vip:${AccountInfo.isVip()}, wifi:${NetworkUtils.isWifi(
            BaseApplication.getInstance())}, maxResolution: $capped, hasReliableMax: $hasMediaInfo")
        logDebug("VideoPlayerViewModel---defaultResolution: $defaultClarity")

        // 读取上次播放清晰度
        val lastResolution = readLastClarity()
        val correctLastResolution = lastResolution ?: defaultClarity
        logDebug("VideoPlayerViewModel---lastResolution: $correctLastResolution, remembered: $lastResolution")
        d("读取的上次播放清晰度----" + correctLastResolution.value,"SuperRes")
        // Branch order matters: a SUPER memory is handled before the cap, so it is never lowered
        // to the file max here. For example, memory 1080P with mediaInfo present and a file max of
        // 720P gives 720P.
        if (lastResolution == null) {
            d("无记忆，使用默认分辨率播放----","SuperRes")
        } else if (lastResolution == VideoPlayResolution.RESOLUTION_SUPER) {
            // SVIP alone restores SUPER even without a super-res privilege. Otherwise the default
            // is recomputed with false as the last argument instead of the SVIP flag.
            if(hasSvipPrivilege() || hasSuperResPrivilege()){
                d("记忆超分且当前账号允许恢复，恢复超分播放----","SuperRes")
                defaultClarity = VideoPlayResolution.RESOLUTION_SUPER
            }else{
                d("记忆超分但当前不可用，回退到账号默认基础档播放----","SuperRes")
                defaultClarity = ClarityRepository.defaultResolution(hasSvipPrivilege(), AccountInfo.isVip(), capped, hasMediaInfo, false)
            }
        } else if (hasMediaInfo && correctLastResolution.value > capped.value) {
            // 仅有媒体信息时才用 maxResolution 封顶记忆档
            d("保存的分辨率高于视频支持最大分辨率，降到视频支持的最高分辨率----","SuperRes")
            defaultClarity = capped
        } else if (isClarityAllowed(correctLastResolution)) {
            d("保存的分辨率符合特权，直接使用保存的分辨率----","SuperRes")
            // A remembered tier the account no longer allows keeps the default chosen above.
            defaultClarity = correctLastResolution
        } else {
            d("保存的分辨率不符合特权，直接使用默认的分辨率----","SuperRes")
        }
        // 4K is downgraded before the final cap, so a remembered 4K on a blocked device becomes 2K
        // and is then capped like any other choice.
        targetClarity.value = coerceToSupportedMax(downgrade4K(defaultClarity), capped, hasMediaInfo)
    }

    /** 设备不支持 4K 时降到 2K */
    private fun downgrade4K(resolution: VideoPlayResolution): VideoPlayResolution = when {
        // Downgrades when AudioFeatureConfig.isTv4kEnabled() returns true; changeResolutionToPlay
        // rejects 4K on the same check.
        resolution == VideoPlayResolution.RESOLUTION_4K &&
                AudioFeatureConfig.isTv4kEnabled() -> {
            logDebug("VideoPlayerViewModel---4K blocked on this device, downgrade $resolution -> RESOLUTION_2K")
            VideoPlayResolution.RESOLUTION_2K
        }
        else -> resolution
    }

    /** 设备不支持重低音时降到 NORMAL */
    private fun downgradeHeavyBass(effect: VideoSoundEffect): VideoSoundEffect = when {
        // Downgrades when AudioFeatureConfig.isHeavyBassEnabled() returns true; setSoundEffect
        // rejects heavy bass on the same check.
        effect == VideoSoundEffect.HEAVY_BASS &&
                AudioFeatureConfig.isHeavyBassEnabled() -> {
            logDebug("VideoPlayerViewModel---heavy bass blocked on this device, downgrade $effect -> NORMAL")
            VideoSoundEffect.NORMAL
        }
        else -> effect
    }

    /** 委托 ClarityRepository 按支持的最大清晰度封顶 */
    private fun coerceToSupportedMax(
        resolution: VideoPlayResolution,
        capResolution: VideoPlayResolution,
        hasReliableMax: Boolean,
    ): VideoPlayResolution {
        val coerced = ClarityRepository.coerceToSupportedMax(resolution, capResolution, hasReliableMax)
        // Logs only when the repository actually changed the value.
        if (coerced != resolution) {
            logDebug("VideoPlayerViewModel---coerceToSupportedMax: $resolution -> $coerced")
        }
        return coerced
    }

    /**
     * 判断是否要显示超分引导
     */
    fun shouldShowSuperResGuide(): Boolean {
        // The guide is suggested only if it was never shown, SUPER is not playing,
        // hasSuperResPrivilege passes, and more than one day has passed since the first switch
        // away from SUPER. A stored time of 0 always gives false.
        val hasShowGuidePopup = AppConfig.getInstance().getBoolean("video_has_show_super_res_guide")
        if (hasShowGuidePopup) {
            d("checkShowSuperResGuide---已经展示过引导了，就不再展示引导提示--","SuperRes")
            return false
        }
        val currentResolution = clarity.value
        if (currentResolution == VideoPlayResolution.RESOLUTION_SUPER) {
            d("checkShowSuperResGuide---当前播放的就是画质增强档位的清晰度，也不需要展示引导提示--","SuperRes")
            return false
        }
        if(!hasSuperResPrivilege()){
            d("checkShowSuperResGuide---当前播放的视频文件，不支持画质增强，或者，用户当前没有播放超分的权益，也不需要展示引导提示--","SuperRes")
            return false
        }
        val timeFirstChangeFromSuperResToOther =
            AppConfig.getInstance().getLong("video_time_first_change_from_super_res_to_other", 0)
        if (timeFirstChangeFromSuperResToOther > 0 && (System.currentTimeMillis() - timeFirstChangeFromSuperResToOther) > TimeUnit.DAYS.toMillis(1)) {
            d("checkShowSuperResGuide---距离上次切换超过1天，要展示提示--","SuperRes")
            return true
        }
        d("checkShowSuperResGuide---不展示提示--","SuperRes")
        return false
    }

    /** 按账号类型解析当前特权，缺失时使用默认特权 */
    fun resolvePrivilege(): VideoPriviledgeItem {
        // SVIP is checked before VIP, so an account that is both uses the SVIP node.
        val privilege = when {
            hasSvipPrivilege() -> find("svip_priviledge")
            AccountInfo.isVip() -> find("video_vip_priviledge")
            else -> find("normal_priviledge")
        }
        // A missing node or missing persisted config falls back to defaultPrivilege.
        return privilege ?: defaultPrivilege()
    }

    private fun find(identifier: String): VideoPriviledgeItem? {
        // Calls persistence.get on every privilege check; the first item whose node key matches
        // the identifier is returned.
        val persistence = ObjectPersistence(context)
        val privilege = persistence.get(
            AmisKey.VIDEO_PRIVILEDGE.value,
            VideoPriviledge::class.java
        )
        val result = privilege?.amisVideoPriviledgeItems?.filter { it.amisNodeKey == identifier }?.firstOrNull()
        return d(result, "amis verify")
    }

    /** 默认特权 */
    fun defaultPrivilege(): VideoPriviledgeItem {
        return if (hasSvipPrivilege()) {
            // Default privileges are positional VideoPriviledgeItem arguments. SVIP enables every flag;
            // VIP and normal share the same defaults.
            VideoPriviledgeItem(0L, 1L, "", "", 1L, 1L, 1L, 1L, 1L, 1L)
        } else if (AccountInfo.isVip()) {
            VideoPriviledgeItem(0L, 0L, "", "", 0L, 0L, 1L, 0L, 0L, 0L)
        } else {
            VideoPriviledgeItem(0L, 0L, "", "", 0L, 0L, 1L, 0L, 0L, 0L)
        }
    }

    private fun createSessionId(): String {
        // Built from TimeUtils.getTime(), so two loads get different ids only when that time
        // differs between them.
        return "video-${TimeUtils.getTime()}"
    }

    /** 写入 xlog */
    private fun logDebug(message: String) {
        XLogManager.log(message)
    }

    /**
     * Runs as a PeriodicReportTask and writes its result back through postValue, which may be
     * called off the main thread.
     */
    class ScreenshotColorCheckTask internal constructor(private val bitmap: Bitmap, private val viewModel: VideoPlayerViewModel) :
        PeriodicReportTask("video screenshot") {
        // 每隔 10 像素采样，任一像素 RGB 分量差超过 50 即判定为彩色画面
        override fun performExecute() {
            d("height:" + bitmap.height + ",width:" + bitmap.width)
            // Samples rows and columns 0, 10, 20 and so on, so a 25 by 25 bitmap checks 9 pixels.
            for (i in 0 until bitmap.height step 10) {
                for (j in 0 until bitmap.width step 10) {
                    val pixel = bitmap.getPixel(j, i)
                    val red = Color.red(pixel)
                    val green = Color.green(pixel)
                    val blue = Color.blue(pixel)

                    // A pixel of (200, 120, 120) has a red-green gap of 80, so the frame counts as
                    // colour and the scan stops with false; a grey pixel of (90, 95, 100) passes.
                    if (abs(red - green) > 50
                        || abs(red - blue) > 50
                        || abs(blue - green) > 50
                    ) {
                        viewModel.subtitleVisible.postValue(false)
                        return
                    }
                }
            }
            // Reached only when every sampled pixel is close to grey.
            viewModel.subtitleVisible.postValue(true)
        }
    }

}
