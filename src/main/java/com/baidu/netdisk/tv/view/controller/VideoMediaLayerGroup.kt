package com.baidu.netdisk.tv.view.controller

import android.content.Context
import android.os.Build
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
import com.baidu.netdisk.tv.view.controller.layer.AdLayer
import com.baidu.netdisk.tv.view.controller.layer.AdVastLayer
import com.baidu.netdisk.tv.view.controller.layer.BackLayer
import com.baidu.netdisk.tv.view.controller.layer.CastLayer
import com.baidu.netdisk.tv.view.controller.layer.CenterLoadingLogicLayer
import com.baidu.netdisk.tv.view.controller.layer.ControlBarLayer
import com.baidu.netdisk.tv.view.controller.layer.DanmakuLayer
import com.baidu.netdisk.tv.view.controller.layer.GestureLayer
import com.baidu.netdisk.tv.view.controller.layer.LegacyLoadingLogicLayer
import com.baidu.netdisk.tv.view.controller.layer.MediaEndTipLayer
import com.baidu.netdisk.tv.view.controller.layer.MediaNoticeLayer
import com.baidu.netdisk.tv.view.controller.layer.NextEpisodeLayer
import com.baidu.netdisk.tv.view.controller.layer.ProgressBarLayer
import com.baidu.netdisk.tv.view.controller.layer.SeekLayer
import com.baidu.netdisk.tv.view.controller.layer.SoundEffectPanelLayer
import com.baidu.netdisk.tv.view.controller.layer.SubtitleSettingLayer
import com.baidu.netdisk.tv.view.controller.layer.TopBottomShadowLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoClarityLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoErrorHandleLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoSettingPanelLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoSpeedPanelLayer
import com.baidu.netdisk.tv.view.controller.layer.VideoTitleLayer
import com.baidu.netdisk.tv.view.controller.layer.VipLayer
import com.baidu.netdisk.tv.view.controller.layer.WatermarkLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频媒体层组合
 * 负责组合媒体控制层
 */
@Tag("VideoMediaController")
class VideoMediaLayerGroup(context: Context, private val fragment: Fragment) :
    BaseMediaLayerGroup(context) {
    private lateinit var rootView: ViewGroup
    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    override fun getContentView(): ViewGroup {
        return rootView
    }

    private fun getLayoutId(): Int {
        return R.layout.video_media_layer_group_layout
    }

    override fun initLayerGroup() {
        d("initLayerGroup")
        // Inflated with no parent, so the attach flag has no effect and the root comes back
        // unattached; getContentView depends on this having run first, since rootView is lateinit.
        rootView =
            LayoutInflater.from(context).inflate(getLayoutId(), null, true) as ViewGroup
    }

    /**
     * 创建逻辑层
     *
     */
    override fun setupLogicLayers() {
        d("setupLogicLayers")
        //单击、长按、双击、快进快退等手势
        addLogicLayer(GestureLayer(context))
        //分集、倍速、清晰度、顶部返回按钮、播放/暂停按钮 等控制条
        addLogicLayer(ControlBarLayer(context))
        //暂停播放，标题栏、控制栏展示的阴影层
        addLogicLayer(TopBottomShadowLayer(context))
        //进度条层
        addLogicLayer(ProgressBarLayer(context))
        //快进快退 拖动进度的UI
        addLogicLayer(SeekLayer(context))
        //中央视频状态文案提示
        addLogicLayer(MediaNoticeLayer(context))
        //中央loading层
        if (Build.VERSION.SDK_INT >= 18) {
            addLogicLayer(CenterLoadingLogicLayer(context))
        } else {
            addLogicLayer(LegacyLoadingLogicLayer(context))
        }
        //插贴广告层
        addLogicLayer(AdLayer(context))
        //水印
        addLogicLayer(WatermarkLayer(context))
        //左侧选择面板层
        addLogicLayer(VideoSettingPanelLayer(context))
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
        //VIP弹窗层
        addLogicLayer(VipLayer(context))
        //视频错误处理层
        addLogicLayer(VideoErrorHandleLayer(context))
        //视频标题层
        addLogicLayer(VideoTitleLayer(context))
        //返回按钮
        addLogicLayer(BackLayer(context))
        //视频播放结束提示层
        addLogicLayer(MediaEndTipLayer(context))
        //插贴广告层
        addLogicLayer(AdVastLayer(context))
        //投屏层
        addLogicLayer(CastLayer(context))
        //弹幕发送层
        addLogicLayer(DanmakuLayer(context))
        //下一集层
        addLogicLayer(NextEpisodeLayer(context))
    }

    override fun initData() {
        d("initData")
        (context as? VideoPlayerActivity)?.let {
            videoPlayerViewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java)
        } ?: run {
            return
        }

        // Resolution changes go out as 10002 when the view model reports the effect enabled,
        // otherwise as 10001; the resolution value rides in obj either way.
        videoPlayerViewModel?.getResolutionData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            message.what = if (videoPlayerViewModel?.isEffectEnabled() == true) {
                10002
            } else {
                10001
            }
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.vastViewSizeModeData?.observe(context as VideoPlayerActivity) {
            val message = Message().apply {
                what = 10011
                obj = it
            }
            sendMessage(message)
        }


        videoPlayerViewModel?.getSpeedRateData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            message.what = 10005
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.getSoundEffectData()?.observe(context as VideoPlayerActivity) {
            // A null sound effect value is dropped, so layers never get 10017 with an empty obj.
            if (it == null) {
                return@observe
            }
            val message = Message()
            message.what = 10017
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.getDecodeModeData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            message.what = 10010
            message.obj = it
            sendMessage(message)
        }

        videoPlayerViewModel?.getPlayingData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            // Only an explicit true maps to 10006; false and null both send 10007.
            if (it == true) {
                message.what = 10006
            } else {
                message.what = 10007
            }
            sendMessage(message)
        }

        videoPlayerViewModel?.getAdVastStatusData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            when (it) {
                AdVastStatus.StartAdView -> {
                    message.what = 10019
                    // The countdown travels in arg1 and falls back to 0 when the view model is
                    // gone, so receivers must treat 0 as no countdown.
                    message.arg1 = videoPlayerViewModel?.adVastCountdown ?: 0
                }
                AdVastStatus.PreparingContent -> {
                    message.what = 10024
                }
                else -> {
                    // Every AdVastStatus other than StartAdView and PreparingContent, null
                    // included, is sent as 10020.
                    message.what = 10020
                }
            }
            sendMessage(message)
        }

        videoPlayerViewModel?.getSvipStateData()?.observe(context as VideoPlayerActivity) {
            val message = Message()
            if (it) {
                message.what = 10008
            } else {
                message.what = 10009
            }
            sendMessage(message)
        }
    }

    override fun onViewDestroy() {
        // The base class teardown runs before 10003 is sent to the layers.
        super.onViewDestroy()
        val message = Message()
        message.what = 10003
        sendMessage(message)
    }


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
