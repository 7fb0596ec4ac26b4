package com.baidu.netdisk.tv.view.controller.layer

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.business.extension.appendQueryParam
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.tv.core.util.FileUtils
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.io.File

@Tag("VastPlayLogicController")
class VastPlayLogicController : BaseLogicLayer() {

    private var vastView: VideoVastView? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    private lateinit var vastViewSizeMode: ISettingConstant.VastViewSizeMode

    private var handler: Handler? = null
    private var savedPosition: Long? = null


    private var currentResolution : VideoPlayResolution ? = null
    private var decodeChanging:Boolean = false

    private var decodeMode : ISettingConstant.DecodeMode ? = null
    private var decodeMode2 : com.baidu.netdisk.tv.core.common.constant.DecodeMode ? = null
    private var lastState:Int = 0
    private var duration:Int = 0
    private var canSeek:Boolean = false
    private var isLongPressLeft:Boolean = false
    private var hdrBadgeShown:Boolean = false



    override fun handleKeyRight(): Boolean {
        if (!canSeek) {
            return false
        }

        // 确保在短按时也设置seeking状态为true
        videoPlayerViewModel?.setSeekingEnabled(false)
        videoPlayerViewModel?.getSeekingState()?.value = true
        videoPlayerViewModel?.saveProgress(getCurrentPosition())
        return dealWithOnKeyRight()
    }

    override fun handleLongKeyStart(isLeft: Boolean): Boolean {

        if (!canSeek) {
            return false
        }
        d("播放器---handleLongKeyStart")
        // 长按时提前设置seeking状态为true
        videoPlayerViewModel?.setSeekingEnabled(false)
        videoPlayerViewModel?.getSeekingState()?.value = true
        videoPlayerViewModel?.saveProgress(getCurrentPosition())
        // The handler is created on first long press and runs ticks on the main looper.
        if (handler == null) handler = Handler(Looper.getMainLooper())
        isLongPressLeft = isLeft
        lastState = 0
        getCurrentPosition()
        handler?.post(longKeyRunnable)
        return true
    }

    override fun handleLongKeyEnd(): Boolean {
        d("播放器---handleLongKeyEnd")
        // Only the repeating tick stops here. The accumulated seek offset is left as it is.
        handler?.removeCallbacks(longKeyRunnable)
        return true
    }



    private fun switchDecodeMode(decodeMode: DecodeMode) {
        // Choosing the mode already in use only flips decodeChanging. Nothing is rebuilt and the
        // player is not touched.
        if (decodeMode == decodeMode2) {
            decodeChanging = !decodeChanging
        } else {
            decodeMode2 = decodeMode
            when (decodeMode) {
                DecodeMode.SwDecode -> this.decodeMode = ISettingConstant.DecodeMode.DECODE_SW
                else -> this.decodeMode = ISettingConstant.DecodeMode.DECODE_HW
            }
            // The position is saved before the view is rebuilt, so the new decoder starts where
            // playback was.
            val position = vastView?.getCurrentPosition()
            savedPosition = position?.toLong()
            currentResolution?.let {
                val code = resolutionToCode(it)
                // Code 105 goes to the original-view path. Every other code goes to the smooth
                // path.
                if (code == 105) {
                    initOriginalVastView()
                } else {
                    initSmoothVastView(code)
                }
            }
        }
    }

    private val longKeyRunnable = Runnable {
        onLongKeyTick()
    }

    private fun onLongKeyTick(){

        // The step grows with each tick. With duration 600000, realOffset is 1200 and tick 3 jumps
        // 3600, but never less than 10.
        lastState = lastState + 1
        // The counter still advances while no seek offset value exists, but the offset only moves
        // once one is set.
        if (videoPlayerViewModel?.getSeekOffset()?.value != null) {
            var realOffset = duration * 0.002f


            var gapTime = (lastState * realOffset).toInt()
            if (gapTime < 10) {
                gapTime = 10
            }

            d("longPressCount ： $lastState  gapTime: $gapTime")
            adjustSeekPosition(isLongPressLeft, gapTime)
        }

        // Dropping any pending run before posting keeps only one tick queued, repeating every 80
        // ms.
        handler?.removeCallbacks(longKeyRunnable)

        handler?.postDelayed(longKeyRunnable, 80) // 控制长按执行频率
    }

    private fun adjustSeekPosition(isLeft: Boolean, gapTime: Int) {
        val savedSeekBase = videoPlayerViewModel?.getSeekBase() ?: 0
        val x = videoPlayerViewModel?.getSeekOffset()?.value ?: 0
        if (isLeft) {
            // The bound is checked before stepping, so the sum can end past 0 or duration by less
            // than one gapTime.
            if (savedSeekBase + x <= 0) {
                videoPlayerViewModel?.getSeekOffset()?.value = x
            } else {
                videoPlayerViewModel?.getSeekOffset()?.value = x - gapTime
            }
        } else {
            if (savedSeekBase + x >= duration) {
                videoPlayerViewModel?.getSeekOffset()?.value = x
            } else {
                videoPlayerViewModel?.getSeekOffset()?.value = x + gapTime
            }
        }

    }

    private fun initSmoothVastView(code: Int) {

        d("initSmoothVastView")
        // This is sent before the early return, so it goes out even when no video file exists and
        // no view is built.
        getMediaLayerGroup()?.sendMessage(Message().apply { what = 20006 })

        val value = videoPlayerViewModel?.videoFileLiveData?.value ?: return
        val resolution = ResolutionUtils.toResolution(code)
        var path: String? = value.getPreloadPath(resolution)
        // An empty preload path counts as missing and falls back to the play URL.
        if (path?.isEmpty() == true) {
            path = null
        }
        if (path == null) {
            path = value.getPlayUrl().resolveUrl(context)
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
        vastView?.setCacheBufferSize(15 * 1024 * 1024)
        vastView?.setMediaSource(ISettingConstant.MediaSourceEnum.NETDISK_SOURCE)
        configureSubtitle(value)
        vastView?.setFileMd5(value.getMd5())
        vastView?.setFsid(value.getFsid())
        vastView?.setUid(AccountUtils.getInstance().getUid())
        vastView?.setClientType(RequestCommonParams.getClientType())

        // 优先使用保存的播放位置
        val startPos = (savedPosition ?: value.getLastPlayPosition())
        vastView?.setStartPos(startPos)
        vastView?.setDecodeMode(decodeMode)
        vastView?.setFrameDrop(getVersion())

        applyHasBeenPlayedCacheSetting(vastView)
        vastView?.setLogLevel(ISettingConstant.LogLevel.LT_DEBUG)

        applyRequestHeaders(vastView)
        applyDefaultVastSettings(vastView)
        applyUincomParam(vastView)

        d("amisUseSdkHandle133Error:" + 1L, "amis verify")
        vastView?.setEnableDisposeAdError(true)

        path = appendPlaybackParams(path, code)
        // adToken is appended only to http URLs. An empty token is sent when the media info has
        // none.
        path = FileUtils.isHttpUrl(path).let { isHttpUrl ->
            if (isHttpUrl) {
                val adToken = value.getMediaInfo()?.getAdToken() ?: ""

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
        // The online URL always comes from the play URL, even when the file path above is a
        // preload path.
        val newUrl = appendPlaybackParams(value.getPlayUrl().resolveUrl(context), code)



        vastView?.setOnlineUrl(newUrl)

        if (AccountInfo.isSVip()) {
            val cacheName = buildVastKey()
            val cacheService =
                ServiceRegistry.getService<ICacheManagementService>("cache_management")
            val cachePath = cacheService?.getCachePath("video")

            // The play cache is set only with a cache path and a non-empty key.
            if (cachePath != null && cacheName.isNotEmpty()) {
                vastView?.setPlayCachePath(cachePath + File.separator, cacheName)
                d("给sdk设置边下边播路径：cachePath： $cachePath${File.separator}, cacheName: $cacheName")
            }
        }

        // On resume the view neither autoplays nor gets added here.
        vastView?.setAutoPlay(!(videoPlayerViewModel?.isResumePlay() ?: false))

        if ((videoPlayerViewModel?.isResumePlay() ?: false) == false) {
            vastView?.let { addView(it) }
        }

        val last = videoPlayerViewModel?.resolutionLiveData?.value
        resolveResolutionType(last)

        // The flag is reset before start so the new view can show its badge again.
        hdrBadgeShown = false

        vastView?.start()

        val rate = videoPlayerViewModel?.speedUpRateLiveData?.value ?: SpeedUpRate.NORMAL
        applyPlayRate(rate)
        vastView?.setVastViewSizeMode(vastViewSizeMode)

        d("Init smooth vast with ratio: ${vastViewSizeMode.name}")
    }
}
