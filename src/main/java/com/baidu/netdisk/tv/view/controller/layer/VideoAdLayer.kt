/*
 * Shows a full-screen loading overlay with a percentage counter while a pre-roll ad runs. Player
 * messages reach dispatchMessage, which routes them to start, pause, resume or stop. startAd
 * resets the counters, shows the root view, starts the looping Lottie animation and posts
 * progressTicker. The ticker adds one to elapsedSec each second and redraws the percentage until
 * it reaches adTimeSec. The showing flag gates pause, resume and stop, while ubcRecord and
 * startTimeMs pair each display report with at most one exit report.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.tv.uiframework.lottieassets.AssetImageDelegate
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.projection.ProjectionSource
import com.baidu.netdisk.ubc.ReportFlow
import com.baidu.netdisk.ubc.TvUbcClickContent
import com.baidu.netdisk.ubc.TvUbcExitType
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.ubc.TvUbcPlayType
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcReporter
import com.baidu.netdisk.ui.view.widget.UISVGView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext

@Tag("VideoAdLayer")
class VideoAdLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Ticks are posted and removed only through this main-looper handler, so progressTicker always
     * runs on the main thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    private var loadingAnimation: LottieAnimationView? = null

    private var progressText: TextView? = null

    /**
     * Total ad length in seconds, taken from the start message's arg1; elapsedSec counts whole
     * ticks from 0 up to it.
     */
    private var adTimeSec = 0
    private var elapsedSec = 0
    /**
     * showing stays true from a successful startAd until the next stopAd; pendingStop records a
     * deferred stop that only a later 10007 message acts on.
     */
    private var showing = false
    private var pendingStop = false

    // 最外层全屏根 view，广告出现/收起仅切换它的可见性
    private var rootView: ViewGroup? = null

    private var videoPlayerViewModel: VideoPlayerViewModel? = null

    /**
     * Non-null only between startAd and the first exit report, which limits reportExit to one exit
     * per display.
     */
    private var ubcRecord: ReportFlow.PageExitFlow? = null
    private var startTimeMs: Long = 0L

    /**
     * Unlisted codes are ignored; for 10019 the ad length arrives in arg1.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10019 -> startAd(msg.arg1)
            10020 -> stopAd(TvUbcExitType.PLAY_READY)
            10004 -> pauseAd()
            10021 -> resumeAd()

            // 广告展示中先记下待停止标记，稍后再收起
            10024 -> {
                if (showing) pendingStop = true
            }
            // 有待停止标记时收起广告
            10007 -> {
                if (pendingStop) stopAd(TvUbcExitType.PLAY_READY)
            }
            10003 -> stopAd(TvUbcExitType.BACK)
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated against rootLayout without attaching; its params are then replaced and the view
        // is added by hand.
        val root = LayoutInflater.from(context)
            .inflate(R.layout.video_ad_loading_layout, rootLayout, false) as ViewGroup
        loadingAnimation = root.findViewById(R.id.video_ad_lottie)
        // progressText must be assigned before applyScaledSizes, which reads this field to set the
        // text size.
        progressText = root.findViewById(R.id.video_ad_progress)
        applyScaledSizes(root)
        // 显式置 MATCH_PARENT，保证广告层全屏
        root.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootLayout.addView(root)
        rootView = root
    }

    // 按设计稿尺寸换算内部子控件的边距、字号与图标大小
    private fun applyScaledSizes(root: ViewGroup) {
        // Margins change only when the tip has FrameLayout params; otherwise it keeps its inflated
        // layout.
        root.findViewById<LinearLayout>(R.id.video_ad_loading_tip)?.let { tip ->
            (tip.layoutParams as? FrameLayout.LayoutParams)?.let {
                it.leftMargin = ScreenScale.scaleDesignWidth(100)
                it.bottomMargin = ScreenScale.scaleDesignWidth(65)
                tip.layoutParams = it
            }
        }
        progressText?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(32).toFloat()
        )
        root.findViewById<UISVGView>(R.id.video_ad_arrow)
            ?.setSvgSize(ScreenScale.scaleDesignWidth(32), ScreenScale.scaleDesignWidth(32))
    }

    /**
     * Without a VideoPlayerActivity context the view model stays null, so gate calls are skipped
     * and getPlayType reports TV.
     */
    override fun initLayerViews(rootLayout: ViewGroup) {
        super.initLayerViews(rootLayout)
        (context as? VideoPlayerActivity)?.let {
            videoPlayerViewModel = ViewModelProvider(it).get(VideoPlayerViewModel::class.java)
        }
        progressText?.setOnClickListener { onPrerollClick(it) }
    }

    /**
     * Closes the exit record with OPEN_BTN, so a later stopAd finds ubcRecord null and sends no
     * second exit.
     */
    private fun onPrerollClick(view: View) {
        TvUbcReporter.reportButtonClick(TvUbcPage.HIGH_SPEED_PREROLL, TvUbcClickContent.PREROLL_OPEN_BTN)
        PersonalCenterContext.pagePaycashier(context, "videoPatch")
        UBCStatistics.reportEvent("9195", "netdisk_main", "clk", "videoPatch_banner", "banner_clk", "videoPatch")
        reportExit(TvUbcExitType.OPEN_BTN)
    }

    /**
     * Stops with BACK first, then clears every queued callback, the ticker included.
     */
    override fun release() {
        stopAd(TvUbcExitType.BACK)
        uiHandler.removeCallbacksAndMessages(null)
    }

    private fun startAd(adTimeSec: Int) {
        // A zero or negative length leaves the layer hidden and its state untouched.
        if (adTimeSec <= 0) return
        d("startAd adTimeSec=$adTimeSec")
        // Removing any earlier ticker stops a restart from running two tickers at once, which
        // would double the count rate.
        uiHandler.removeCallbacks(progressTicker)
        this.adTimeSec = adTimeSec
        elapsedSec = 0
        updateProgress()
        rootView?.visibility = View.VISIBLE

        // 上报高速预览广告曝光
        UBCStatistics.reportEvent("9195", "netdisk_main", "dis", "videoPatch_banner", "banner_dis", "videoPatch")
        TvUbcReporter.reportPageDisplay(TvUbcPage.HIGH_SPEED_PREROLL, playType = getPlayType())
        // The start time is taken as the exit record begins, so dur in reportExit covers this
        // display.
        startTimeMs = SystemClock.elapsedRealtime()
        ubcRecord = TvUbcReporter.beginPageExit(TvUbcPage.HIGH_SPEED_PREROLL)

        loadingAnimation?.let {
            it.setImageAssetsFolder("video_ad/loading/images/")
            it.setImageAssetDelegate(AssetImageDelegate(it.context, "video_ad/loading/images/"))
            it.setAnimation("video_ad/loading/data.json")
            it.loop(true)
            it.playAnimation()
        }
        // Set before requestProgressFocus because its layout-retry listener unregisters itself as
        // soon as showing is false.
        showing = true
        requestProgressFocus()
        // The first tick comes one second later; with adTimeSec = 3, ticks fire at 1 s, 2 s and 3
        // s, and the third shows 100 and posts no more.
        uiHandler.postDelayed(progressTicker, 1000L)
    }

    private fun pauseAd() {
        if (!showing) return
        // Removing the ticker freezes elapsedSec; resume posts a fresh 1 s delay, so a partly
        // elapsed second starts over.
        uiHandler.removeCallbacks(progressTicker)
        loadingAnimation?.pauseAnimation()
        videoPlayerViewModel?.pauseAdGate()
    }

    private fun resumeAd() {
        if (!showing) return
        // When this returns true, the overlay is left as it is, with no refocus and no ticker
        // restart.
        if (videoPlayerViewModel?.skipAdIfHighSpeed() == true) return

        // 恢复时重新抢占进度按钮焦点
        requestProgressFocus()
        videoPlayerViewModel?.resumeAdGate()
        loadingAnimation?.resumeAnimation()
        uiHandler.removeCallbacks(progressTicker)
        // If the count already reached the end, no ticker is posted.
        if (elapsedSec < adTimeSec) {
            uiHandler.postDelayed(progressTicker, 1000L)
        }
    }

    private fun stopAd(type: TvUbcExitType?) {
        d("stopAd isShowing: $showing")
        // Repeated stops do nothing, so the BACK stop from release sends no report after an
        // earlier stop.
        if (!showing) return
        showing = false
        pendingStop = false
        uiHandler.removeCallbacks(progressTicker)
        loadingAnimation?.cancelAnimation()
        rootView?.visibility = View.GONE
        // A null type hides the overlay without reporting.
        type?.let { reportExit(it) }
    }

    // 上报高速预览页退出；未记录曝光时不上报
    private fun reportExit(type: TvUbcExitType) {
        val record = ubcRecord ?: return
        ubcRecord = null
        // Whole seconds, truncated: 4,900 ms elapsed gives "4".
        val dur = ((SystemClock.elapsedRealtime() - startTimeMs) / 1000).toString()
        TvUbcReporter.endPageExit(record, type, getPlayType(), dur)
    }

    /**
     * CAST only when the view model's originSource is a ProjectionSource; a missing view model
     * gives TV.
     */
    private fun getPlayType(): TvUbcPlayType =
        if (videoPlayerViewModel?.originSource is ProjectionSource) TvUbcPlayType.CAST else TvUbcPlayType.TV

    private val progressTicker = object : Runnable {
        override fun run() {
            elapsedSec++
            updateProgress()
            if (elapsedSec < adTimeSec) {
                uiHandler.postDelayed(this, 1000L)
            }
        }
    }

    private fun updateProgress() {
        val total = adTimeSec
        // Integer percentage rounded down and clamped: adTimeSec = 15 and elapsedSec = 4 give 400
        // / 15 = 26.
        val percent = if (total <= 0) 0 else (elapsedSec * 100 / total).coerceIn(0, 100)
        progressText?.text = context.getString(R.string.video_ad_loading_progress, percent)
    }

    // 让进度按钮获取焦点；暂时无法获取时在布局完成后重试，直到成功或广告已收起
    private fun requestProgressFocus() {
        val view = progressText ?: return
        if (view.requestFocus()) return
        // The listener runs on every layout pass of the tree and removes itself once focus
        // succeeds or the ad has been stopped.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!showing || view.requestFocus()) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            }
        )
    }
}
