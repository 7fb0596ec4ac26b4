package com.baidu.netdisk.tv.view.controller.layer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.core.common.vast.BufferStateEvent
import com.baidu.netdisk.tv.core.common.vast.PlayStateEvent
import com.baidu.netdisk.tv.core.common.vast.PlayerStatsEvent
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.vast.IPlayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {

    private var handler: Handler? = null

    private val progressRunnable: Runnable = Runnable { queryVastProgress() }

    private val soundEffectRunnable: Runnable = Runnable { reapplySoundEffect() }

    private lateinit var hdrTipRunnable: Runnable

    private var vastView: VideoVastView? = null

    private lateinit var hdrBadge: ImageView

    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    private var currentSecond: Int = 0

    private var isLoading: Boolean = false

    private var fastProgressUpdate: Boolean = false

    private var duration: Int = 0

    private var soundEffectEnabled: Boolean = false

    /**
     * 应用音效
     */
    private fun applySoundEffect(soundEffect: VideoSoundEffect) {
        // Returns early when the requested effect equals the value the view model already holds.
        if (videoPlayerViewModel?.getSoundEffectLiveData()?.value == soundEffect) {
            return
        }

        soundEffectEnabled = setAudioEffect(soundEffect)
        if (videoPlayerViewModel?.isPlayerReady == true) {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // Repeated changes within a second collapse into one delayed re-apply.
            // reapplySoundEffect uses !! on the live data value, so that value must be non-null
            // when it runs.
            handler?.removeCallbacks(soundEffectRunnable)
            handler?.postDelayed(soundEffectRunnable, 1000)
        }
    }

    private fun reapplySoundEffect() {
        soundEffectEnabled = setAudioEffect(videoPlayerViewModel!!.soundEffectLiveData!!.value!!)
    }

    /**
     * 同步声音效果
     */
    private fun syncSoundEffect() {
        // Falls back from the chosen effect to the default effect, then to NORMAL.
        val soundEffect = videoPlayerViewModel?.getSoundEffectLiveData()?.value ?: videoPlayerViewModel?.getDefaultSoundEffectLiveData()?.value ?: VideoSoundEffect.NORMAL
        setAudioEffect(soundEffect)
    }

    /**
     * 设置声音效果
     */
    private fun setAudioEffect(soundEffect: VideoSoundEffect): Boolean {
        if (vastView == null) {
            return false
        } else {
            try {
                // The second argument turns the effect on only for effects other than NORMAL.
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
    private fun onPlaySpeededStatsChanged(stats: PlayerStatsEvent.PlaySpeedStats) {
        if (stats.result == 0) {
            d("倍速播放成功")
            // On success the field carries the speed times 100. For example, 150 gives 1.5f, which
            // is mapped to a SpeedUpRate and persisted as the last speed.
            val speed = stats.speedOrErrorCode.toFloat() / 100
            val speedRate = ClarityUtils.speedUpRateOf(speed)
            AppConfig.getInstance().putFloat("video_player_last_speed", speedRate.value)
            videoPlayerViewModel?.getSpeedUpRateLiveData()?.value = speedRate
            videoPlayerViewModel?.let {
                // The success toast and clearing the switching flag happen only when speed-up is
                // available; otherwise only the rate is stored.
                if (it.isSpeedUpAvailable()) {
                    it.getSpeedUpSwitchingLiveData()?.value = true
                    showToast(context, "倍速已成功切换至${speedRate.value}X", true)
                    it.setSpeedUpSwitching(false)
                }
            }
        } else {
            videoPlayerViewModel?.let {
                if (it.isSpeedUpAvailable()) {
                    d("倍速播放失败")
                    showToast(context, "切换倍速播放失败")
                    it.getSpeedUpSwitchingLiveData()?.value = false
                    it.setSpeedUpSwitching(false)
                }
            }
        }
    }

    /**
     * 当缓冲状态变化
     */
    private fun onBufferingChanged(status: BufferStateEvent.BufferStatus) {
        // Only status 0 counts as buffering; any other status clears it.
        videoPlayerViewModel?.setBuffering(status.status == 0)
    }

    private val onPlayStateChanged = Observer<PlayStateEvent?> {
        // Completion, error and stop reset the remembered position to 0.
        if (it is PlayStateEvent.Complete || it is PlayStateEvent.Error || it is PlayStateEvent.Stop) {
            currentSecond = 0
        }
    }

    /**
     * 当长按按键结束
     */
    private fun onLongKeyTick() {
        if (vastView?.isPlaying() == true || vastView?.isPaused() == true) {
            showLayerMessage(KEY_LONG_PRESS_TICK_SHOW)
        }
    }

    /**
     * 当要跟踪播放按键
     */
    private fun onTrackingEnabled(trackingEnabled: Boolean) {
        fastProgressUpdate = trackingEnabled
        // Enabling tracking refreshes progress at once and then every 200 ms; disabling cancels
        // the pending refresh.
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

    private val onAudioFocusChanged = Observer<Pair<Int, Int>?> {
        if (it != null) {
            dealWithAudioFocusChange(it.first, it.second)
        }
    }

    /**
     * 是否按键处理正在加载
     */
    private val onKeyHandleLoading = Observer<Boolean> {
        // When key handling stops loading (false or null), the view model and the player are both
        // moved to the remembered second.
        if (it != true) {
            videoPlayerViewModel?.setSeekSecond(currentSecond)
            setSeekPosition(currentSecond.toLong())
        }
    }

    /**
     * 播放状态变化时开始查询播放进度
     */
    private val onPlayingChanged = Observer<Boolean?> {
        startQueryVast()
    }

    override fun attachActivity(activity: Activity?) {
        // The activity must be non-null, and it is cast to ViewModelStoreOwner on the next line.
        handler = Handler(activity!!.mainLooper)
        videoPlayerViewModel = ViewModelProvider(activity as ViewModelStoreOwner).get(VideoPlayerViewModel::class.java)
        videoPlayerViewModel?.let {
            // observeForever registrations are not tied to a lifecycle and stay active until
            // explicitly removed.
            it.playPauseLiveData?.observeForever(onPlayingChanged)
            it.longKeyTickLiveData?.observeForever(Observer { onLongKeyTick() })
            it.currentSecondLiveData?.observeForever(onFastRewind())
            it.trackingEnabledLiveData?.observeForever(Observer<Boolean> { enabled -> onTrackingEnabled(enabled) })
            it.speedUpRateLiveData?.observeForever(onSpeed())
            it.getSpeedUpSwitchingLiveData()?.observeForever(onSpeedSwitch())
            it.soundEffectLiveData?.observeForever(onSoundEffectChanged())
            it.playStateLiveData?.observeForever(onPlayStateChanged)
            val surfaceView = activity.findViewById<ComplexSurfaceView>(R.id.vastDisplayView)
            vastView = surfaceView.vastView()
            val w = surfaceView.width
            val h = surfaceView.height
            d("vastView: ${vastView?.id}, w: $w, h: $h")
            it.currentVastViewLiveData?.observeForever(onVastViewChanged())
            hdrBadge = activity.findViewById(R.id.hdrTip)
            // hdrTipRunnable is lateinit, so it must be assigned before hideHdrTip posts it.
            hdrTipRunnable = Runnable {
                hdrBadge.visibility = View.GONE
            }
            hideHdrTip()
            // Needs vastView, assigned above; returns without binding anything when it is null.
            setupBitmapListener()
            vastView?.let { vastView ->
                vastView.addListener(object : PlayStateEvent.IGetStateReadyListener {
                    override fun onStateReady(iPlayer: com.baidu.vast.IPlayer?, playStateEvent: PlayStateEvent?) {
                        if (playStateEvent is PlayStateEvent.UnderBuffer) {
                        } else if (playStateEvent is PlayStateEvent.Start) {
                            // Start marks the player ready and attaches the progress observer.
                            // Each Start event calls onProgress again.
                            it.isPlayerReady = true
                            onProgress()
                        } else if (playStateEvent is PlayStateEvent.Complete) {
                            // Completion blocks the completed-state check in startQueryVast and
                            // rewinds the remembered position.
                            it.isStartQueryBlocked = true
                            currentSecond = 0
                            setPlaying(false)
                            setLoading(false)
                        } else if (playStateEvent is PlayStateEvent.Error) {
                            // Unknown and decoder errors show the membership toast and log event
                            // 3732. URL and data-source errors go to traceError. Every error then
                            // stops playback and logs event 3752.
                            if (playStateEvent.errorCode == PlayStateEvent.ErrorCode.ErrorUnknown
                                    || playStateEvent.errorCode == PlayStateEvent.ErrorCode.ErrorDecoder) {
                                val toastText = if (AccountInfo.level == AccountLevelType.ACCOUNT_FREE) {
                                    "${AccountLevelType.ACCOUNT_FREE.description}最高支持1080P，解码失败，请开通会员"
                                } else {
                                    "${AccountLevelType.ACCOUNT_VIP.description}最高支持1080P，解码失败，请开通超级会员"
                                }
                                com.baidu.netdisk.tv.core.common.ext.showToast(ContextHolder.context(), toastText, false)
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
                            if (playStateEvent.errorCode == PlayStateEvent.ErrorCode.ErrorUrl
                                    || playStateEvent.errorCode == PlayStateEvent.ErrorCode.ErrorDataSource) {
                                traceError()
                            }

                            it.stopPlay()
                            setPlaying(false)
                            setLoading(false)
                            d("Error Message: ${playStateEvent.errorMessage}, code: ${playStateEvent.errorCode.code}, url: ${it.playInfoLiveData?.value?.url}")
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
                        // Every state, including UnderBuffer, is forwarded. postValue delivers it
                        // later on the main thread.
                        it.currentVastViewLiveData?.postValue(vastView)
                        it.playState?.postValue(playStateEvent)
                    }
                })
                vastView.addListener(object : PlayerStatsEvent.ISpeededStatsListener {
                    override fun onSpeededStatChanged(p0: com.baidu.vast.IPlayer?, p1: PlayerStatsEvent.PlaySpeedStats?) {
                        if (p1 != null) {
                            onPlaySpeededStatsChanged(p1)
                        }
                    }
                })
                vastView.addListener(object : PlayerStatsEvent.IStatsListener {
                    override fun onStatsChanged(p0: IPlayer?, p1: PlayerStatsEvent.PlayerStats?) {
                        UBCStatistics.logExpoEvent(
                            UBCConstant.EVENT_ID_4918,
                            UBCConstant.PAGE_HOME,
                            UBCConstant.ACTION_VIDEO_PLAYER,
                            Throwable().stackTrace[0].lineNumber.toString(),
                            UBCUtils.currentTpl().plus(".").plus(vastView.id),
                            Json.encodeToString(p1),
                        )
                    }
                })
                // The render-rect listener is attached only in debug builds.
                if (com.torsavio.kotlin.service.AppConfig.isDebug()) {
                    vastView.addListener(object : PlayerStatsEvent.IRenderRectListener {
                        override fun onRenderRectChanged(p0: com.baidu.vast.IPlayer?, p1: RenderRect?) {
                            d("onRenderRectChanged: ${GsonUtil.toJson(p1)}")
                        }
                    })
                }
                // setValue notifies the observer registered by observeForever above synchronously,
                // so onVastViewChanged runs here.
                it.currentVastViewLiveData?.value = vastView
            }
        }
    }

    override fun getLayerVisiableState(videoPlayerConstant: Int): Boolean {
        // Every constant returns true.
        return when (videoPlayerConstant) {
            STATUS_HIDDEN -> true
            else -> {
                true
            }
        }
    }

    override fun hideLayerWhenorClickBack(): Boolean {
        return false
    }

    override fun showLayerWhenScrolling(): Boolean {
        return true
    }

    /**
     * 返回是否需要使HideLayerWhenorClickBack失效
     *
     * @return
     */
    override fun disableHideLayerWhenorClickBack(): Boolean {
        return false
    }

    /**
     * 是否在DPAD_LEFT和DPAD_RIGHT时改变播放进度位置
     */
    override fun changeSeekWhenScroll(): Boolean {
        return false
    }

    /**
     * 是否在DPAD_DOWN时弹出菜单
     */
    override fun popupMenuWhenDown(): Boolean {
        return false
    }

    override fun dealWithDownAction() {

    }

    /**
     * 是否在DPAD_UP时弹出菜单
     */
    override fun popupMenuWhenUp(): Boolean {
        return false
    }

    override fun dealWithUpAction() {

    }

    override fun setPlayer(player: Player?) {
    }

    /**
     * 返回是否需要使SeekWhenScroll失效
     *
     * @return 是否需要使SeekWhenScroll失效
     */
    override fun disableSeekWhenScroll(): Boolean {
        return false
    }

    /**
     * 忽略视频菜单请求
     */
    override fun ignoreRequests(): IntArray {
        // This layer ignores VIDEO_MENU requests.
        return intArrayOf(VIDEO_MENU)
    }

    /**
     * 倍速变化
     */
    private fun onSpeed(): Observer<SpeedUpRate?> {
        return Observer {
            UBCStatistics.logClick(
                "3768",
                "home",
                "clk",
                UBCUtils.currentTpl(),
                vastView?.id.toString(),
                "${videoPlayerType()}_${propVideoPlayTime}_${0}_${it?.value.toString()}",
            )
            // A null rate falls back to SPEED_1.
            vastView?.speed = it?.value ?: SpeedUpRate.SPEED_1.value
        }
    }

    private fun onSpeedSwitch(): Observer<Boolean> {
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
        return Observer {
            // Reacts only when the changed view is this layer's view, or when this layer's view id
            // matches the play info's vastViewId.
            if (vastView?.id == it?.id || vastView?.id == videoPlayerViewModel?.playInfoLiveData?.value?.vastViewId) {
                // Start, Pause, Loading and UnderBuffer keep polling. Complete, Stop, Error and
                // any other state stop it.
                when (it?.playState?.value) {
                    is PlayStateEvent.Start -> startQueryVast()
                    is PlayStateEvent.Pause -> startQueryVast()
                    is PlayStateEvent.Complete -> stopQueryVast()
                    is PlayStateEvent.Stop -> stopQueryVast()
                    is PlayStateEvent.Error -> stopQueryVast()
                    is PlayStateEvent.Loading -> startQueryVast()
                    is PlayStateEvent.UnderBuffer -> startQueryVast()
                    else -> {
                        stopQueryVast()
                    }
                }

                // 设置播放链接
                setPlayInfo()
            }
            // 传递下去
            videoPlayerViewModel?.playState?.value = vastView?.playState?.value
            // Start sets ready, while Complete, Error, Stop or a null state clear it. Other states
            // leave the flag unchanged.
            if (vastView?.playState?.value != null) {
                if (vastView?.playState?.value is PlayStateEvent.Start) {
                    videoPlayerViewModel?.isPlayerReady = true
                } else if (vastView?.playState?.value is PlayStateEvent.Complete || vastView?.playState?.value is PlayStateEvent.Error
                        || vastView?.playState?.value is PlayStateEvent.Stop) {
                    videoPlayerViewModel?.isPlayerReady = false
                }
            } else {
                videoPlayerViewModel?.isPlayerReady = false
            }
        }
    }

    /**
     * 当音效变化
     */
    private fun onSoundEffectChanged(): Observer<VideoSoundEffect?> {
        return Observer {
            applySoundEffect(it ?: VideoSoundEffect.NORMAL)
        }
    }

    /**
     * 快进快退
     */
    private fun onFastRewind(): Observer<Int> {
        return Observer {
            // The video and audio players are seeked to the same value before playback resumes.
            VideoVast.getPlayer()?.seek(it.toLong())
            VideoVast.getAudioPlayerPlayer()?.seek(it.toLong())
            setPlaying(true)
        }
    }

    private fun onFastRewindInner(second: Int, isHideMenuMessage: Boolean) {
        videoPlayerViewModel?.updateCookie()
        vastView?.seek(second.toLong())
        // For example, second 30 with currentSecond 50 gives a 20-second backward jump.
        // currentSecond itself is not updated here.
        val forward = second > currentSecond
        val secondAbs = if (second > currentSecond) {
            second - currentSecond
        } else {
            currentSecond - second
        }
        showFastLayout(secondAbs, forward)
    }

    private fun setAudioFocusListener() {
        onProgress()
    }

    private fun onProgress() {
        vastView?.progress?.observeForever(object : Observer<Pair<Long, Long>?> {
            override fun onChanged(p1: Pair<Long, Long>?) {
                if (p1 != null) {
                    // Progress holds (position ms, duration ms), truncated to whole seconds;
                    // 125500 becomes 125.
                    currentSecond = (p1?.first / 1000).toInt()
                    videoPlayerViewModel?.currentSecondLiveData?.value = currentSecond
                    var secondDuration = (vastView?.progress?.value?.second ?: 0) / 1000
                    d("secondDuration:$secondDuration")
                    videoPlayerViewModel?.durationLiveData?.value = secondDuration

                    // The max duration only ever grows.
                    if (duration < secondDuration) {
                        duration = secondDuration
                        videoPlayerViewModel?.maxDurationLiveData?.value = duration
                    }
                }
            }
        })
    }

    fun setLoading(loading: Boolean) {
        showLayerMessage(if (loading) BUFFER_SHOW else BUFFER_HIDDEN)
    }

    fun setPlaying(playing: Boolean) {
        videoPlayerViewModel?.let {
            if (playing) {
                vastView?.playState?.observeForever(this@VastPlayLogicController)
                vastView?.play()
                // The paused check runs after play(), and it only selects which label is saved.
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
        // Skips the seek when the target is within 500 of the current progress position, so a
        // repeated request does not restart decoding. Progress must already be non-null here,
        // since both reads use !!.
        if (Math.abs(seek - vastView?.progress?.value?.first!!) < 500) {
        } else {
            vastView?.seek(seek)
        }
        // This replaces the stored duration with the player's current value. Unlike
        // getCurrentPosition, it does not keep only the larger one.
        duration = vastView?.progress?.value?.second!!.toInt()
        videoPlayerViewModel?.maxDurationLiveData?.value = duration
        startQueryVast()
    }

    override fun onViewModelDestroy(owner: ViewModelStoreOwner?) {
        stopQueryVast()
        vastView?.borderColor = Color.BLACK
    }

    fun onSpeedJump(second: Int) {
        currentSecond = second
    }

    fun cancelPlay() {
    }

    override fun dealWithLongPress(): Boolean {
        return true
    }

    private fun dealWithOnKeyOk(): Boolean {
        d("dealWithOnKeyOk")
        // While the OK key is intercepted, the flag is kept and only a paused player is resumed.
        // Returning false leaves the key unconsumed.
        if (videoPlayerViewModel?.okKeyInterceptedLiveData?.value == true) {
            videoPlayerViewModel?.setOkKeyIntercepted(true)
            if (vastView?.isPaused == true) {
                sendLayerMessage()
            }
            return false
        }
        videoPlayerViewModel?.setOkKeyIntercepted(false)
        if (vastView?.isPlaying == true) {
            UBCStatistics.logClick(
                "3763",
                "home",
                "clk",
                "videoplayer",
                "video_clk_stop",
                AccountInfo.level.toString(),
            )
            vastView?.pause()
            videoPlayerViewModel?.savePlayingState("click_pause")
            return true
        }
        if (vastView?.isPaused == true) {
            sendLayerMessage()
            videoPlayerViewModel?.savePlayingState("click_play")
            return true
        }
        return false
    }

    private fun dealWithOnKeyLeft(): Boolean {
        d("dealWithOnKeyLeft")
        // Left and right pass opposite flags with the same step of 10.
        seekStep(true, 10)
        return true
    }

    private fun dealWithOnKeyRight(): Boolean {
        d("dealWithOnKeyRight")
        seekStep(false, 10)
        return true
    }

    private fun dealWithAudioFocusChange(viewId: Int, focusChange: Int) {
        // Focus events for other view ids are ignored.
        if (vastView?.id != viewId) {
            return
        }
        d("dealWithAudioFocusChange, id: $viewId, focusChange: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 短暂失去音频焦点，pause，再次获取到音频焦点时，如果是暂停状态要play
                if (vastView?.isPlaying == true) {
                    // Only a transient loss sets isLoading, so a later GAIN resumes playback after
                    // a transient loss but not after a permanent one.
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
                // Resumes only if the activity itself is not paused.
                if (isLoading && vastView?.isPaused == true) {
                    if (activity?.isPaused == false) {
                        d("重新抢到音频焦点，play")
                        sendLayerMessage()
                    }
                }
            }
        }
    }

    /**
     * 开始查询视频
     */
    private fun startQueryVast() {
        d("startQueryVast")
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Once playback has completed, polling restarts only if isStartQueryBlocked is true. The
        // Complete listener sets that flag.
        if (vastView?.playState?.value is PlayStateEvent.Complete && (videoPlayerViewModel?.isStartQueryBlocked == false)) {
            return
        }
        // Removing before posting keeps at most one polling chain alive, however often this is
        // called.
        handler?.removeCallbacks(progressRunnable)
        handler?.post(progressRunnable)
    }

    /**
     * 停止查询视频
     */
    private fun stopQueryVast() {
        d("stopQueryVast")
        handler?.removeCallbacks(progressRunnable)
    }

    /**
     * 刷新播放进度，并按间隔继续查询
     */
    private fun queryVastProgress() {
        getCurrentPosition()
        handler?.removeCallbacks(progressRunnable)
        // Reschedules itself every 200 ms while key tracking is on and every 1000 ms otherwise,
        // until stopQueryVast removes it.
        handler?.postDelayed(progressRunnable, if (fastProgressUpdate) 200L else 1000L)
    }

    private fun getCurrentPosition(): Int {
        // Null position counts as 0, and milliseconds are truncated, so 59999 becomes 59.
        currentSecond = ((vastView?.currentPosition ?: 0L) / 1000).toInt()
        videoPlayerViewModel?.currentSecondLiveData?.value = currentSecond
        val secondDuration = ((vastView?.duration ?: 0L) / 1000).toInt()
        d("secondDuration:$secondDuration")
        videoPlayerViewModel?.durationLiveData?.value = secondDuration
        if (duration < secondDuration) {
            duration = secondDuration
            videoPlayerViewModel?.maxDurationLiveData?.value = duration
        }
        return currentSecond
    }

    override fun saveVideoPlayProgress() {
        d("当前播放进度：${vastView?.progress?.value?.first ?: 0} 当前播放时长：${vastView?.progress?.value?.second ?: 0}")
        // Requires a current video with non-null md5 and name; the !! throws otherwise.
        videoPlayerViewModel?.getCurrentVideoLiveData()?.value.let {
            VideoProgress.savePlayProgress(
                ContextHolder.context(),
                it?.md5!!,
                it?.name!!,
                vastView?.progress?.value?.first ?: 0L,
                vastView?.progress?.value?.second ?: 0L,
            )
        }
    }

    override fun loadDataAfterSubLayerLoadData() {
        d("loadDataAfterSubLayerLoadData")
    }

    override fun onKeyTrack() {
        var tab = videoPlayerViewModel?.playInfoLiveData?.value?.tab
        UBCStatistics.logExpoEvent(
            UBCConstant.EVENT_ID_3767,
            context?.home(),
            UBCConstant.ACTION_VIDEO_PLAYER,
            Throwable().stackTrace[0].lineNumber.toString(),
            tab.toString(),
            videoPlayerType(),
        )
        // vastView must be non-null here because of the !! on its id.
        UBCStatistics.logExpoEvent(
            UBCConstant.EVENT_ID_3786,
            context?.home(),
            UBCConstant.ACTION_VIDEO_PLAYER,
            Throwable().stackTrace[0].lineNumber.toString(),
            UBCUtils.currentTpl().plus(".").plus(vastView?.id!!),
            tab.toString(),
        )
    }

    override fun redirect(segment: String?) {
        // A null segment is passed on as an empty string.
        videoPlayerViewModel?.redirect(segment ?: "", false, true)
    }

    override fun loadSubLayer(): Boolean {
        d("loadSubLayer")
        return true
    }

    override fun initView(provider: ViewProvider?) {
        provider?.getView<ImageView>(R.id.hdrTip)?.let { hdrBadge = it }
    }

    /**
     * 初始化播放状态
     */
    override fun initState(isPlaying: Boolean) {
        d("initState, isPlaying = $isPlaying")
        setPlaying(isPlaying)
        setLoading(false)
    }

    /**
     * 释放播放原器
     */
    override fun release() {
        d("Release")
        // Release seeks to the remembered second before pausing and stopping polling.
        onFastRewindInner(currentSecond, false)
        vastView?.pause()
        stopQueryVast()
    }

    @SuppressLint("SetTextI18n")
    private fun showHdrTip() {
        hdrBadge.visibility = View.VISIBLE

        // Shows the badge for 4 seconds instead of the default 2.
        hideHdrTip(4)
    }

    @SuppressLint("SetTextI18n")
    private fun hideHdrTip(showSecond: Int = 2) {
        // showSecond is in seconds, converted to milliseconds for the delay.
        handler?.postDelayed(hdrTipRunnable, showSecond * 1000L)
    }

    override fun getVideoSoundEffect(): VideoSoundEffect {
        return videoPlayerViewModel?.soundEffectLiveData?.value ?: VideoSoundEffect.NORMAL
    }

    /**
     * 绑定截屏监听
     */
    private fun setupBitmapListener() {
        // The thumbnail binding is skipped below Lollipop.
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
        // If the first thumbnail request throws, no buffering observer or bitmap listener is
        // bound.
        if (thumbnailResult is Either.Left) {
            return
        }

        // Clears this activity's earlier buffering observers, so repeated calls do not request
        // thumbnails twice.
        videoPlayerViewModel?.bufferingLiveData?.removeObservers(videoPlayerActivity)

        // 监听缓冲状态
        videoPlayerViewModel?.bufferingLiveData?.observe(videoPlayerActivity, Observer { isBuffering ->
            if (isBuffering == false) {
                // A thumbnail is requested each time buffering ends; the bitmap arrives through
                // onBitmapReady.
                count++
                d("thumbnailImageAtCurrentTime, count: $count")
                vastPlayerView.thumbnailImageAtCurrentTime()
            }
        })

        vastPlayerView.addListener(object : IPlayer.IGetBitmapReadyListener {
            override fun onBitmapReady(vastPlayer: com.baidu.vast.IPlayer?, bitmap: Bitmap?) {
                d("onBitmapReady")
                if (vastPlayer == null || bitmap == null) return
                videoPlayerViewModel?.setThumbnail(bitmap)
            }
        })
    }

    private fun buildVastKey(): String {
        // Returns "" when md5 or maxResolution is missing, or when the view id is not one of 101
        // to 104.
        val md5 = videoPlayerViewModel?.currentVideoLiveData?.value?.md5 ?: return ""
        val plat = videoPlayerViewModel?.currentVideoLiveData?.value?.maxResolution ?: return ""
        // 按当前视频视图 id 拼接清晰度后缀
        val suffix = when (vastView?.id) {
            101 -> "_360p"
            // For example, id 102 with max resolution 720P gives md5 + "_480p", while id 102 with
            // max 480P gives md5 + "_hd".
            102 -> if (plat != VideoPlayResolution.RESOLUTION_480P) "_480p" else "_hd"
            103 -> if (plat != VideoPlayResolution.RESOLUTION_720P) "_720p" else "_hd"
            104 -> "_hd"
            else -> return ""
        }
        return "${md5}${suffix}"
    }

    private fun showToast(context: Context, text: String, showIcon: Boolean = false) {
        // Toasts are shown only for an Activity context; any other context is ignored.
        if (context !is Activity) {
            return
        }
        if (showIcon) {
            uiFrameworkService?.showVipToast(
                activity = context,
                text = text,
                icon = ContextCompat.getDrawable(context, R.drawable.svip_video_icon),
                duration = 3000L,
                preLoadIcon = false,
                iconColor = ContextCompat.getColor(context, R.color.clarity_frame_tag_gold)
            )
        } else {
            uiFrameworkService?.showTimedToast(context, text, 3000L)
        }
    }

    private val uiFrameworkService: IUiFrameworkService?
        get() = ServiceRegistry.services["ui_framework"] as? IUiFrameworkService
}
