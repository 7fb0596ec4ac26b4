package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.netdisk.config.ConfigManager
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.common.vast.VideoVastView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerPrefs
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.video.tracking.VideoDurationTracker
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.netdisk.ubc.TvUbcPlayType
import com.baidu.netdisk.ubc.TvUbcSubtitleStatus
import com.baidu.vast.ISettingConstant
import com.torsavio.kotlin.extension.Tag

@Tag("VastPlayLogicController")
class VastPlayLogicController(context: Context) :
    BaseLogicLayer(context) {
    private var pendingPosition: Long? = null
    private var pendingOffset: Int = 0
    private var isSeeking = false
    private var seekRepeatCount: Int = 0
    private var isLongPress = false
    private var isPrepared = false
    private var isFirstFrameShown = false
    private var vastView: VideoVastView? = null
    private var hdrIcon: ImageView? = null
    private var isHdrBadgeShow: Boolean = false
    private var resolution: VideoPlayResolution? = null
    private var isDecodeChanging = false
    private var blackCount: Int = 0
    private var subtitleEnabled: Boolean = false
    private var duration: Int = 0
    private var handler: Handler? = null
    private var rootView: ViewGroup? = null
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * The providers are lambdas read on each call, so they see a view model assigned after
     * construction. The activity is null when the context is not a VideoPlayerActivity.
     */
    private val videoPlaybackTracker = VideoDurationTracker(
        activity = context as? VideoPlayerActivity,
        videoInfoProvider = { videoPlayerViewModel?.videoLiveData?.value },
        resolutionProvider = { videoPlayerViewModel?.resolutionLiveData?.value ?: resolution },
        projProvider = { if (videoPlayerViewModel?.playSource is ProjectionSource) TvUbcPlayType.CAST else TvUbcPlayType.TV },
        subtitleStatus = {
            val subtitle = videoPlayerViewModel?.videoLiveData?.value?.getLastSubTitle()
            if (subtitle?.isAi() == true) TvUbcSubtitleStatus.ON else TvUbcSubtitleStatus.OFF
        }
    )
    private var decodeMode = ISettingConstant.DecodeMode.DECODE_HW
    private var decodeMode2 = DecodeMode.HwDecode

    private var vastViewSizeMode = ISettingConstant.VastViewSizeMode.ASPECT_FIT_PARENT

    private val realChangedListener: () -> Unit = { setupBitmapListener() }

    /**
     * 音效（仅在切换音效成功时为true）
     */
    private var isSoundEffectSwitchSuccess: Boolean = true
    private val switchToastRunnable: Runnable = Runnable {
        onSoundEffectSwitched(context)
    }
    private val rollbackRunnable: Runnable = Runnable {
        onRollbackRunnable()
    }
    private val progressRunnable: Runnable = Runnable {
        runProgressTick()
    }
    private val longKeyRunnable: Runnable = Runnable {
        runDeferredUpdate()
    }
    private val hideBadgeTask: Runnable = Runnable {
        hideHdrBadge()
    }

    /**
     * Returns -1 when the config key is absent.
     */
    private fun getTunnelHardDecode(): Int {
        return ConfigManager.getInstance().get(
            "config_key_tunnel_hard_decode",
            -1
        )
    }

    private fun onSoundEffectSwitched(context: Context) {
        val soundEffect = videoPlayerViewModel?.targetSoundEffectLiveData?.value
        // With no pending target, no toast is shown, but the switching state is still cleared
        // below.
        if (soundEffect != null) {
            val toastRes = if (isSoundEffectSwitchSuccess) {
                R.string.sound_effect_switch_success
            } else {
                R.string.sound_effect_switch_fail
            }
            // The success string formats in the effect name; the failure string takes no argument.
            val toast = if (isSoundEffectSwitchSuccess) {
                context.getString(toastRes, ClarityUtils.getSoundEffectName(soundEffect))
            } else {
                context.getString(toastRes)
            }
            showToast(context, toast, true)
            // Only a successful switch changes the current effect and the saved preference; a
            // failure leaves both as they were.
            if (isSoundEffectSwitchSuccess) {
                videoPlayerViewModel?.soundEffectLiveData?.value = soundEffect
                VideoPlayerPrefs.saveSoundEffect(soundEffect)
            }
        }
        // The result is published even when no target effect is pending, so observers always learn
        // the outcome and switching always ends.
        videoPlayerViewModel?.soundEffectSwitchResult?.value = isSoundEffectSwitchSuccess
        // the pending target is consumed once the switch has been reported
        videoPlayerViewModel?.targetSoundEffectLiveData?.value = null
        videoPlayerViewModel?.setSoundEffectSwitching(false)
        videoPlayerViewModel?.setLoadingVisible(false)
    }
}
