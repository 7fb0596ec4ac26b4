/*
 * Shows a centred loading indicator over the video. The indicator is either a looping
 * high-speed-channel (SVIP) animation or a plain animation, chosen on each show request. The host
 * sends message codes through dispatchMessage. bindContentView must run first: it inflates the
 * layout, caches every child view in the nullable fields and attaches the root to the host layout.
 * Until then, every show or hide call is a silent no-op through the safe calls.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.account.HighSpeedPrivilege
import com.baidu.netdisk.tv.uiframework.lottieassets.LottieImageDelegate
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.video.R
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

/**
 * 视频中心Loading Layer
 * 加载过程中居中显示Loading动画，支持SVIP和普通用户两种loading样式
 */
@Tag("CenterSimpleLoadingLayer")
class CenterSimpleLoadingLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Set only in bindContentView; every other view field is looked up from it, so they stay null
     * until binding happens.
     */
    private var rootView: ViewGroup? = null

    // 普通loading相关
    private var normalLoadingBox: View? = null
    private var loadingLottie: LottieAnimationView? = null
    private var cacheHintText: TextView? = null

    // SVIP loading相关
    private var svipLoadingBox: View? = null
    private var svipLoadingLottie: LottieAnimationView? = null

    // 顺时针旋转动画
    private var rotateAnimation: Animation? = null

    // seek提示UI
    private var seekHintLayout: LinearLayout? = null

    private var currentTimeText: TextView? = null

    private var durationText: TextView? = null

    /**
     * Only codes 10006 (show) and 10007 (hide) are handled; any other message is ignored without
     * logging.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10006 -> {
                d("收到显示loading消息")
                showLoading()
            }
            10007 -> {
                d("收到隐藏loading消息")
                hideLoading()
            }
        }
    }

    /**
     * The plain animation's source is set once here, while the SVIP source is set again on every
     * showSvipLoading call.
     */
    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, so layout params from the XML root are not applied; they are
        // replaced after attaching.
        rootView = layoutInflater.inflate(getLayoutId(), null, false) as ViewGroup

        // 普通loading
        normalLoadingBox = rootView?.findViewById(R.id.video_loading_box_not_svip)
        loadingLottie = rootView?.findViewById(R.id.loading_lottie)
        loadingLottie?.setAnimationFromUrl("https://cdn.example/amis/2026-7/1782964107006/pullToRefresh_personalcenter.json")
        cacheHintText = rootView?.findViewById(R.id.cachehint)

        // SVIP loading
        svipLoadingBox = rootView?.findViewById(R.id.video_loading_box_svip)
        svipLoadingLottie = rootView?.findViewById(R.id.showprepare_vip)
        svipLoadingLottie?.setImageAssetDelegate(LottieImageDelegate(context, "video_images"))

        // 加载顺时针旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.clockwise_rotate_animation)
        rotateAnimation?.interpolator = LinearInterpolator()

        // seek提示UI
        seekHintLayout = rootView?.findViewById(R.id.video_center_seek_hint)
        currentTimeText = rootView?.findViewById(R.id.big_time_current)
        durationText = rootView?.findViewById(R.id.big_time_duration)

        // The view is added before its params are set, then given MATCH_PARENT in both directions
        // with centre gravity so it covers the host area.
        rootLayout.addView(rootView)
        val boxParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        boxParams.setMargins(0, 0, 0, 0)
        rootView?.layoutParams = boxParams

        onViewReady()
    }

    private fun getLayoutId(): Int {
        return R.layout.video_center_loading_simple_layout
    }

    /**
     * 显示loading状态，根据SVIP状态显示不同样式
     */
    private fun showLoading() {
        // The privilege check runs on every show, so two shows in a row can use different styles
        // if the channel state changes in between.
        if (HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
            showSvipLoading()
        } else {
            showNormalLoading()
        }
    }

    /**
     * 隐藏loading状态，停止动画
     */
    private fun hideLoading() {
        d("hideLoading")
        // Both boxes are hidden whichever one was shown, so hide is safe to send even when nothing
        // is visible or it was already sent.
        if (normalLoadingBox?.visibility == View.VISIBLE) {
            normalLoadingBox?.visibility = View.GONE
        }
        // 停止普通loading动画
        loadingLottie?.clearAnimation()

        if (svipLoadingBox?.visibility == View.VISIBLE) {
            svipLoadingBox?.visibility = View.GONE
        }
        // 停止SVIP动画
        if (svipLoadingLottie?.isAnimating == true) {
            // Cancelling only while animating avoids touching an idle Lottie view.
            svipLoadingLottie?.cancelAnimation()
        }
    }

    /**
     * 显示普通loading动画
     */
    private fun showNormalLoading() {
        d("showNormalLoading")
        // 隐藏SVIP loading
        if (svipLoadingBox?.visibility == View.VISIBLE) {
            svipLoadingBox?.visibility = View.GONE
        }
        // The SVIP side is cleared first, so at most one loading box is visible at a time.
        if (svipLoadingLottie?.isAnimating == true) {
            svipLoadingLottie?.cancelAnimation()
        }

        // 显示普通loading
        normalLoadingBox?.visibility = View.VISIBLE
        loadingLottie?.playAnimation()
    }

    /**
     * 显示SVIP loading动画
     */
    private fun showSvipLoading() {
        d("showSvipLoading")
        // 隐藏普通loading
        if (normalLoadingBox?.visibility == View.VISIBLE) {
            normalLoadingBox?.visibility = View.GONE
        }
        // 停止普通loading动画
        loadingLottie?.clearAnimation()

        // 显示SVIP loading
        svipLoadingBox?.visibility = View.VISIBLE
        // Any running SVIP animation is cancelled before the source is reloaded from the network.
        // The failure listener is also set again on every show.
        if (svipLoadingLottie?.isAnimating == true) {
            svipLoadingLottie?.cancelAnimation()
        }
        svipLoadingLottie?.setAnimationFromUrl("https://cdn.example/amis/2026-7/1782964341683/svip_video_loading.json")
        svipLoadingLottie?.setFailureListener { error ->
            onSvipLottieFailure(error)
        }
        // Looping keeps the SVIP animation running until hideLoading or a later show cancels it.
        svipLoadingLottie?.loop(true)
        svipLoadingLottie?.playAnimation()
    }

    // SVIP动画加载失败时隐藏SVIP loading
    private fun onSvipLottieFailure(error: Throwable) {
        // Only the SVIP box is hidden here and the plain box is not shown instead, so after a load
        // failure no loading indicator is visible until the next show.
        svipLoadingBox?.visibility = View.GONE
    }

    private fun onViewReady() {
    }
}
