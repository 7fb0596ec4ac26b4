/*
 * Assembles the video player's control overlay and feeds it player state as messages.
 * initLayerGroup inflates the root that getContentView returns, setupLogicLayers registers the
 * control, loading, ad, panel, error and guide layers, and initData subscribes to the
 * VideoPlayerViewModel of the hosting VideoPlayerActivity. Each LiveData change becomes a Message
 * whose what is a fixed numeric code, with the new value in obj or arg1, and is handed to
 * sendMessage from BaseMediaLayerGroup. View lifecycle callbacks send their own codes the same
 * way. rootView must be inflated before getContentView is called, and without a
 * VideoPlayerActivity context no observers are attached.
 */
package com.baidu.netdisk.tv.view.controller

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.common.constant.AdVastStatus
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.baidu.netdisk.tv.view.controller.layer.AnthologyLayer
import com.baidu.netdisk.tv.view.controller.layer.BottomPlayControlLayer
import com.baidu.netdisk.tv.view.controller.layer.CenterSimpleLoadingLayer
import com.baidu.netdisk.tv.view.controller.layer.MoreSettingsLayer
import com.baidu.netdisk.tv.view.controller.layer.NetworkConnectivityLayer
import com.baidu.netdisk.tv.view.controller.layer.SettingShadowLayer
import com.baidu.netdisk.tv.view.controller.layer.SoundEffectPanelLayer
import com.baidu.netdisk.tv.view.controller.layer.SubtitleSettingLayer
import com.baidu.netdisk.tv.view.controller.layer.SuperResGuideLayer
import com.baidu.netdisk.tv.view.controller.layer.SuperResolutionGuideLayer
import com.baidu.netdisk.tv.view.controller.layer.TopBottomShadowLayer
import com.baidu.netdisk.tv.view.controller.layer.TopTitleLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoAdLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoClarityLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoCountDownLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoErrorHandleLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoSettingPanelLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoSpeedPanelLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频媒体层组合
 * 负责组合媒体控制层
 */
@Tag("VideoMediaController")
class VideoMediaLayerGroup(context: Context, private val fragment: Fragment) :
    BaseMediaLayerGroup(context) {
    /**
     * This is lateinit, so reading it before initLayerGroup has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: ViewGroup
    /**
     * This is set only in initData, and only when the context is a VideoPlayerActivity; otherwise
     * it stays null.
     */
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    override fun getContentView(): ViewGroup {
        return rootView
    }

    private fun getLayoutId(): Int {
        return R.layout.video_media_layer_group_layout
    }

    override fun initLayerGroup() {
        d("initLayerGroup")
        // With a null parent the attachToRoot flag has no effect, so the inflated layout itself is
        // returned and cast to ViewGroup.
        rootView =
            LayoutInflater.from(context).inflate(getLayoutId(), null, true) as ViewGroup
    }

    /**
     * 创建逻辑层
     *
     */
    override fun setupLogicLayers() {
        // Each layer is built with the group's context and registered in the sequence written
        // below, so reordering these calls changes the order in which addLogicLayer receives them.
        d("setupLogicLayers")
        //单击、长按、双击、快进快退等手势：TV 上由遥控器按键完成，播放逻辑层（VastPlayLogicController）处理
        //分集、倍速、清晰度、顶部返回按钮、播放/暂停按钮 等控制条；进度条层；快进快退 拖动进度的UI
        addLogicLayer(BottomPlayControlLayer(context))
        //暂停播放，标题栏、控制栏展示的阴影层
        addLogicLayer(TopBottomShadowLayer(context))
        //中央loading层
        addLogicLayer(CenterSimpleLoadingLayer(context))
        //插贴广告层
        addLogicLayer(VideoAdLayer(context))
        //左侧选择面板层
        addLogicLayer(SettingShadowLayer(context))
        // Both panels belong to the left-side selection group and are registered right after its
        // shadow layer.
        addLogicLayer(VideoSettingPanelLayer(context))
        addLogicLayer(MoreSettingsLayer(context))
        //右侧分集层
        addLogicLayer(AnthologyLayer(context))
        //右侧清晰度层
        addLogicLayer(VideoClarityLayer(context))
        //右侧音效层
        addLogicLayer(SoundEffectPanelLayer(context))
        //字幕层
        addLogicLayer(SubtitleSettingLayer(context))
        //右侧倍速层
        addLogicLayer(VideoSpeedPanelLayer(context))
        //视频错误处理层
        addLogicLayer(VideoErrorHandleLayer(context))
        // The network connectivity layer is registered right after the error-handling layer.
        addLogicLayer(NetworkConnectivityLayer(context))
        //视频标题层
        addLogicLayer(TopTitleLayer(context))
        //视频播放结束提示层、下一集层
        addLogicLayer(VideoCountDownLayer(context))
        //超分引导
        addLogicLayer(SuperResGuideLayer(context))
        // Two separate guide layers are registered for the super-resolution guide.
        addLogicLayer(SuperResolutionGuideLayer(context))
    }

    /**
     * The observers use the activity as lifecycle owner, so they deliver only while it is started
     * and are removed when it is destroyed.
     */
    override fun initData() {
        d("initData")
        (context as? VideoPlayerActivity)?.let {
            videoPlayerViewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java)
        } ?: run {
            return
        }

        videoPlayerViewModel?.targetClarity?.observe(context as VideoPlayerActivity) {
            val message = Message()
            // The code is chosen from resolutionChangeRequested at the moment the clarity value
            // arrives, and the clarity itself travels in obj.
            message.what = if (videoPlayerViewModel?.resolutionChangeRequested == true) {
                10002
            } else {
                10001
            }
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.ratioMode?.observe(context as VideoPlayerActivity) {
            val message = Message().apply {
                what = 10011
                obj = it
            }
            sendMessage(message)
        }


        // Speed values are forwarded exactly as they arrive, with no null check.
        videoPlayerViewModel?.targetSpeed?.observe(context as VideoPlayerActivity) {
            val message = Message()
            message.what = 10005
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.targetSoundEffect?.observe(context as VideoPlayerActivity) {
            // Unlike the other value observers, this one drops a null sound effect instead of
            // sending it.
            if (it == null) {
                return@observe
            }
            val message = Message()
            message.what = 10017
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.decodeMode?.observe(context as VideoPlayerActivity) {
            val message = Message()
            message.what = 10010
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.playbackLoading?.observe(context as VideoPlayerActivity) {
            val message = Message()
            // Comparing with true treats null as not loading, so a null value takes the second
            // code.
            if (it == true) {
                message.what = 10006
            } else {
                message.what = 10007
            }
            sendMessage(message)
        }

        videoPlayerViewModel?.adStatus?.observe(context as VideoPlayerActivity) {
            val message = Message()
            when (it) {
                // Only the ad-start case carries a value: adTime goes in arg1, falling back to 0
                // when it is null.
                AdVastStatus.StartAdView -> {
                    message.what = 10019
                    message.arg1 = videoPlayerViewModel?.adTime ?: 0
                }
                AdVastStatus.PreparingContent -> {
                    message.what = 10024
                }
                else -> {
                    // Every status other than the two above shares this one code.
                    message.what = 10020
                }
            }
            sendMessage(message)
        }

        videoPlayerViewModel?.hideControlsEvent?.observe(context as VideoPlayerActivity) {
            val message = Message()
            if (it) {
                message.what = 10008
            } else {
                message.what = 10009
            }
            sendMessage(message)
        }
    }

    /**
     * The base teardown runs before the destroy code is sent.
     */
    override fun onViewDestroy() {
        super.onViewDestroy()
        val message = Message()
        message.what = 10003
        sendMessage(message)
    }


    /**
     * Unlike onViewDestroy, pause and resume send their code without calling the base
     * implementation.
     */
    override fun onViewPause() {
        val message = Message()
        message.what = 10004
        sendMessage(message)
    }

    override fun onViewResume() {
        val message = Message()
        message.what = 10021
        sendMessage(message)
    }
}
