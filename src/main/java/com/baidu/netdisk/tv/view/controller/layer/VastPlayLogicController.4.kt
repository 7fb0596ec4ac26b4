package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.business.extension.appendQueryParams
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.preload.eviction.M3u8UrlBuilder
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.constant.isSuperResolution
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.util.isHttpUrl
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerPrefs
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.tracking.VideoDurationTracker
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.vast.IPlayer
import com.baidu.vast.ISettingConstant
import com.baidu.vast.VastView
import com.baidu.vast.utils.media.SwitchSourceInfo
import com.torsavio.amis.config2.TvVideoCacheArea
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.bralatec.library.objectpersistence.ObjectPersistence

@Tag("VastPlayLogicController")
class VastPlayLogicController(context: Context) : BaseLogicLayer(context) {

    companion object {
        // region constants
        private const val ORIGIN_VERSION = 105
        // endregion

    }

    // region fields
    private var savedPosition: Long? = null
    private var vastView: VideoVastView? = null
    private var isSubtitleOn: Boolean = false
    private var hdrBadgeShown: Boolean = false
    private var currentResolution: VideoPlayResolution? = null

    private var handler: Handler? = null
    private lateinit var rootView: ViewGroup
    private var videoPlayerViewModel: VideoPlayerViewModel? = null
    private lateinit var vastViewSizeMode: ISettingConstant.VastViewSizeMode
    private lateinit var tracker: VideoDurationTracker
    /**
     * Scheduled as the resolution-switch timeout. rollbackResolution returns early once no switch
     * is pending, so a late firing does nothing.
     */
    private val timeoutRunnable = Runnable { rollbackResolution() }
    // endregion

    // region init methods
    private fun initOriginalVastView() {
        "initOriginVastView".d()
        getMediaLayerGroup()?.sendMessage(
            Message().apply {
                what = 20006
            }
        )
        // 切换到原始地址
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: return
        // A non-empty preferredOriginUrl wins, and originUrl is the fallback.
        var originPlayURL = videoFile.playUrl.preferredOriginUrl.ifEmpty { videoFile.playUrl.originUrl }
        recreateVastView(ORIGIN_VERSION)
        vastView?.setVideoVastViewSetting()

        vastView?.setEnableCustomHls(false)
        vastView?.setEnableAccurateSeek(false)
        // Only a value of 0 turns tunnel mode off. Any other value forces it on.
        if (getTunnelHardDecode() == 0) {
            vastView?.setIsForceTunnel(false)
        } else {
            vastView?.setIsForceTunnel(true)
        }
        // 1024 * 1024 * 15 = 15,728,640 bytes (15 MB).
        vastView?.setCacheBufferSize(1024 * 1024 * 15)
        vastView?.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE)

        configureSubtitle(videoFile)
        // A position saved in this controller takes precedence over the file's last play position.
        vastView?.setStartPos(savedPosition ?: videoFile.lastPlayPosition)
        vastView?.setDecodeMode(ISettingConstant.DecodeMode.DECODE_HW)

        vastView?.setFrameDrop(getVersion())
        // 设置已播放移除功能
        applyHasBeenPlayedCacheSetting(vastView)
        vastView?.setFileMd5(videoFile.md5)
        vastView?.setFsid(videoFile.fsid)

        vastView?.setUid(AccountUtils.getInstance().uid)
        vastView?.setClientType(RequestCommonParams.getClientType())
        vastView?.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG)

        // 只在播放 http 地址时候需要设置
        if (originPlayURL.isHttpUrl()) {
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
        // While a resolution switch is in progress the player is prepared without autoplay, and it
        // is not attached to the view below.
        vastView?.setAutoPlay(!(videoPlayerViewModel?.isSwitchingResolution() ?: false))

        // 界面切换中不需要挂载视图
        if (videoPlayerViewModel?.isSwitchingResolution() == false) {
            vastView?.let { addView(it) }
        }

        val resolution = videoPlayerViewModel?.playResolution?.value
        resolveResolutionType(resolution)

        "initOriginVastView vast start".d()
        hdrBadgeShown = false
        vastView?.start()

        // 设置播放速率
        applyPlayRate(videoPlayerViewModel?.targetSpeedUpRate?.value ?: SpeedUpRate.NORMAL)

        vastView?.setVastViewSizeMode(vastViewSizeMode)
        "Init original vast with ratio: ${vastViewSizeMode.name}"
            .d()
    }
    // endregion

    // region private methods

    private fun applyHasBeenPlayedCacheSetting(vastView: VideoVastView?) {
        if (vastView == null) return
        // A missing config, empty item list or null field all yield 0. Only a value of exactly 1
        // enables deleting played cache.
        val isDeletePlayedCache = ObjectPersistence(context)
            .get<TvVideoCacheArea>(AmisKey.TV_VIDEO_CACHE_AREA.value, TvVideoCacheArea::class.java)
            .d("amis video cache")
            ?.items
            ?.firstOrNull()
            ?.deletePlayedCache
            ?.toInt() ?: 0
        vastView.setEnableDelHasbeenPlayCache(isDeletePlayedCache == 1)
    }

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
                    // The listener removes itself, so refreshStatus runs once per subtitle setup
                    // and not on later subtitle changes.
                    vastView?.removeListener(this)
                    refreshStatus()
                }
            })
        }
        getMediaLayerGroup()?.sendMessage(
            Message().apply {
                what = 10023
            }
        )
    }

    private fun addView(vastView: View) {
        "addView".d()
        // Clearing the root first keeps at most one player view mounted.
        rootView.removeAllViews()
        rootView.addView(vastView)
        // -1 is MATCH_PARENT. Both sizes are then replaced by the root's measured pixel size.
        val params = FrameLayout.LayoutParams(-1, -1)
        params.width = rootView.measuredWidth
        params.height = rootView.measuredHeight
        vastView.layoutParams = params

        // The resolution is published only after the new view is mounted.
        videoPlayerViewModel?.playResolution?.value = currentResolution
    }

    private fun rollbackResolution() {
        // This guard makes rollback run at most once per switch. The timeout, a null video file, a
        // synchronous false and a null target can all reach here.
        if (videoPlayerViewModel?.isSwitchingResolution() != true) return
        // Cancel the pending timeout first so it cannot trigger a second rollback after this one.
        handler?.removeCallbacks(timeoutRunnable)
        videoPlayerViewModel?.switchResolutionResult?.value = false
        videoPlayerViewModel?.setSwitchingResolution(false)
        vastView?.putAudioFocusListener()
        val originalResolution = videoPlayerViewModel?.playResolution?.value
        logMessage("清晰度切换失败，回滚原清晰度：$originalResolution")
        getMediaLayerGroup()?.onLayerSendMessage(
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
            val versionToBackTo = originalResolution.resolutionToCode()
            // Only the ORIGIN_VERSION code (105) goes back to the original source. Every other
            // code restarts the smooth player with that version.
            if (versionToBackTo == ORIGIN_VERSION) {
                initOriginalVastView()
            } else {
                initSmoothVastView(versionToBackTo)
            }
        }
    }

    private fun switchResolution(targetResolution: VideoPlayResolution) {
        val vastView = vastView ?: return
        val videoFile = videoPlayerViewModel?.videoFile?.value ?: run {
            rollbackResolution()
            return
        }
        val targetVersion = targetResolution.resolutionToCode()
        // The target's code decides whether the original source or the smooth HLS stream is used.
        val isOriginTarget = targetVersion == ORIGIN_VERSION

        // 1. 计算新源地址
        val originalSrc = if (isOriginTarget) {
            videoFile.playUrl.preferredOriginUrl.ifEmpty { videoFile.playUrl.originUrl }
        } else {
            videoFile.getPreloadPath(targetResolution).ifEmpty { videoFile.playUrl.getSmoothUrl(context) }
        }
        var newSourceUrl = originalSrc.appendPlaybackParams(targetVersion)
        // The adToken is only added to http URLs. An absent token is appended as an empty value.
        if (newSourceUrl.isHttpUrl()) {
            newSourceUrl = newSourceUrl.appendQueryParam("adToken", videoFile.mediaInfo?.adToken ?: "")
        }

        // 2. 构造备切 URL
        val backupSourceUrl = (if (isOriginTarget) {
            videoFile.playUrl.originUrl
        } else {
            videoFile.playUrl.getSmoothUrl(context)
        }).appendPlaybackParams(targetVersion)

        // 3. 准备参数
        val switchInfo = SwitchSourceInfo().apply {
            this.newUrl = newSourceUrl
            this.updateUrl = backupSourceUrl
            this.isCustomHls = !isOriginTarget
        }

        // 4. 设置核心参数
        applyP2pParams(vastView, targetVersion)
        // P2P follows the setting for the target's stream kind, original or smooth.
        switchInfo.isUsedP2p = if (isOriginTarget) {
            videoPlayerViewModel?.isOriginP2pEnabled() == true
        } else {
            videoPlayerViewModel?.isSmoothP2pEnabled() == true
        }
        vastView.applyLutAndNisSettings(targetResolution)
        // The HDR state is cleared so the badge can be shown again if the new stream reports HDR.
        vastView.isHDR().value = false
        hdrBadgeShown = false

        // 5. 执行切换操作
        logMessage("无缝切流 switchStreamWithNewSource, url: $newSourceUrl")
        if (!vastView.switchStreamWithNewSource(switchInfo)) {
            // 同步返回 false 等效于切换直接失败
            "switchStreamWithNewSource 返回 false，按切换失败处理".d()
            rollbackResolution()
        }
    }

    private fun VastView.applyLutAndNisSettings(targetResolution: VideoPlayResolution) {
        val useLut = targetResolution.isSuperResolution()
        // NIS applies only to RESOLUTION_SUPER, while LUT applies to every super resolution.
        val useNis = targetResolution == VideoPlayResolution.RESOLUTION_SUPER
        setEnableLutAnimation(false)
        setLutInfo(useLut)
        setNisInfo(useNis, 0.5f)
    }

    private fun onSwitchSuccess() {
        // A success with no recorded target cannot be applied, so it is handled as a failed
        // switch.
        val targetResolution = currentResolution ?: run {
            rollbackResolution()
            return
        }

        // 超清切换其他清晰度
        val previousResolution = videoPlayerViewModel?.playResolution?.value
        // The stored timestamp doubles as a flag. Once the key exists, the switchEnhance stat is
        // never sent again.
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
        videoPlayerViewModel?.setSwitchingResolution(false)
        handler?.removeCallbacks(timeoutRunnable)

        vastView?.putAudioFocusListener()

        // 更新清晰度
        videoPlayerViewModel?.playResolution?.value = targetResolution
        tracker.onRenderStarted()

        // 业务同步
        switchResolution2(targetResolution)
        logMessage("无缝切流成功，记录清晰度：${targetResolution.value}")
        VideoPlayerPrefs.saveResolution(targetResolution)
        resolveResolutionType(targetResolution)
        isSubtitleOn = true
        videoPlayerViewModel?.setResolutionSwitchPending(false)
        vastView?.updateStatsVastId(targetResolution.resolutionToCode())
        tracker.onRenderStarted()
    }
    // endregion
}
