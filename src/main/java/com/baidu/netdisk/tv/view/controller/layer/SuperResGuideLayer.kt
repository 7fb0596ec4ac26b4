/*
 * Shows a guide card offering a switch to super-resolution playback. Messages 20014 and 20015 show
 * it, as does a seekPosition in 60..70 while the settings panel is not visible and
 * shouldShowSuperResGuide returns true. showGuide anchors the card bottom-start, records the
 * display in AppConfig, hides it after ten seconds and reports it. While the card is visible, Back
 * hides it, and OK hides it and switches to RESOLUTION_SUPER; both keys pass through otherwise.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.HomeUbcStats
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.ui.view.widget.UITextView
import com.torsavio.kotlin.extension.d
import java.util.concurrent.TimeUnit

class SuperResGuideLayer(context: Context) : BaseLogicLayer(context) {
    private var playerViewModel: VideoPlayerViewModel? = null

    private var superResTipText: UITextView? = null
    private var rootView: ViewGroup? = null

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // 展示提示，无进度条
            20014 -> {
                showGuide(false)
            }
            // 展示提示，有进度条
            20015 -> {
                showGuide(true)
            }
            // 隐藏提示
            20016 -> {
                // Hides the card directly, without writing AppConfig or reporting stats.
                rootView?.visibility = View.GONE
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated without a parent, so the card takes the root's default params until showGuide
        // sets its own.
        rootView = (LayoutInflater.from(context).inflate(R.layout.video_image_strengthen_card_layout, null, false) as ViewGroup).also {
            rootLayout.addView(it)
        }

        // initView must follow inflation because it looks up the tip text inside rootView.
        initView()
        observeViewModel()
    }

    private fun observeViewModel() {
        val videoPlayerActivity = context as? VideoPlayerActivity ?: return
        val viewModelProvider = ViewModelProvider(videoPlayerActivity)
        playerViewModel = viewModelProvider.get(VideoPlayerViewModel::class.java)

        playerViewModel?.seekPosition?.observe(videoPlayerActivity) {
            //当前播放进度60-70,且不是正在展示中弹框时展示分辨率提示框
            d("提示---当前进度监听：$it", "SuperRes")
            // For example, 65 passes and 59 or 71 do not. A null settingPanelVisible also passes,
            // since only true blocks. Every seek update inside the range re-checks
            // shouldShowSuperResGuide.
            if (it in 60..70 && (playerViewModel?.settingPanelVisible?.value != true)) {
                if (playerViewModel?.shouldShowSuperResGuide() == true){
                    d("提示---正好1分钟", "SuperRes")
                    // The progress-bar layout is used unless hideControlsEvent is true, so a null
                    // value also selects it.
                    showGuide(playerViewModel?.hideControlsEvent?.value != true)
                } else {
                    d("提示---不需要展示引导", "SuperRes")
                }
            }
        }

        playerViewModel?.settingPanelVisible?.observe(videoPlayerActivity) {
            if (it) {
                rootView?.visibility = View.GONE
            }
        }
    }

    private fun showGuide(isShowProgress: Boolean) {
        d("提示---展示提示，是否有进度条--$isShowProgress", "SuperRes")
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.BOTTOM)
        if (isShowProgress) {
            // The left margin is 48dp either way; the bottom margin is 133dp with the progress bar
            // and 65dp without it, keeping the card above the bar.
            layoutParams.setMargins(ScreenUtils.dip2px(context, 48f), 0, 0, ScreenUtils.dip2px(context, 133f))
        } else {
            layoutParams.setMargins(ScreenUtils.dip2px(context, 48f), 0, 0, ScreenUtils.dip2px(context, 65f))
        }
        rootView?.layoutParams = layoutParams
        rootView?.visibility = View.VISIBLE
        // 延后10S 隐藏该提示
        AppConfig.getInstance().putBoolean("video_has_show_super_res_guide", true)
        // Each call posts its own hide after 10 seconds (10000 ms), whatever has happened to the
        // card since.
        Handler().postDelayed({
            rootView?.visibility = View.GONE
        }, TimeUnit.SECONDS.toMillis(10))

        // Either value is null when videoFile holds no file, and is passed on as is.
        val url = playerViewModel?.videoFile?.value?.serverPath
        val duration = playerViewModel?.videoFile?.value?.duration
        HomeUbcStats.guideDisplay(url, duration)
    }

    private fun initView() {
        superResTipText = rootView?.findViewById(R.id.video_image_strengthen_card_tip_text)
        val recommendSuperStringInt = context.resources.getString(R.string.video_press_the_back_key_to_cancel)
        val spannableString = SpannableString(recommendSuperStringInt)
        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.color_FFFFFF))
        // Colours characters at indices 1 to 5 (end index 6 is exclusive) with color_FFFFFF.
        spannableString.setSpan(colorSpan, 1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        superResTipText?.text = spannableString
    }

    override fun handleKeyBack(): Boolean {
        if (rootView?.visibility == View.VISIBLE) {
            rootView?.visibility = View.GONE
            return true
        }
        return false
    }

    override fun handleKeyOk(): Boolean {
        // The key is consumed only while the card is visible; hiding comes before the resolution
        // change and the click report.
        if (rootView?.visibility == View.VISIBLE) {
            rootView?.visibility = View.GONE
            d("提示---点击ok，切换超分播放--", "SuperRes")
            playerViewModel?.changeResolutionToPlay(VideoPlayResolution.RESOLUTION_SUPER)
            val url = playerViewModel?.videoFile?.value?.serverPath
            val duration = playerViewModel?.videoFile?.value?.duration
            HomeUbcStats.guideClick(url, duration)
            return true
        }
        return false
    }
}
