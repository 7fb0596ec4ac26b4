/*
 * Shows a full-screen TV coupon popup whose layout depends on the coupon count, fills up to three
 * coupon cells, runs a flipping banner and a countdown to the activity end time, and reports
 * display, click and close events to UBC. onCreate sets up the window before super.onCreate, then
 * binds the views. onAttachedToWindow gives focus to the button and starts flipping and the
 * countdown, and dismiss tears all of these down. Countdown ticks run on a java.util.Timer thread
 * and post their text updates through the shared main-looper handler. show records the display
 * time in AppConfig.
 */
package com.baidu.netdisk.tv.business.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterViewFlipper
import android.widget.TextView
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.business.logic.response.CouponInfo
import com.baidu.netdisk.tv.business.logic.response.CouponPopupInfo
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.ubc.UBCStatistics
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

/**
 * 优惠券弹窗
 */
class CouponPopupDialog(
    private val activity: Activity,
    private val data: CouponPopupInfo
) : Dialog(activity) {

    /**
     * Internal so CountdownTask can post to it; dismiss clears its queue so queued countdown
     * updates are dropped.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    private var button: View? = null
    private var countdownText: TextView? = null
    private var countdownContainer: View? = null
    private var bannerFlipper: AdapterViewFlipper? = null
    /**
     * Kept so startCountDown can replace an earlier timer and dismiss can cancel it.
     */
    private var countdownTimer: Timer? = null

    companion object {
        /** UBC 埋点配置 id */
        private const val UBC_COUPON_KEY = "9291"

        /** UBC page 名 */
        private const val UBC_COUPON_PAGE = "coupon"

        /** UBC from 名 */
        private const val UBC_COUPON_FROM = "netdisk_tv"

        /**
         * The click and close values are both reported with type "clk", and the display value with
         * "dis".
         */
        private const val COUPON_VALUE_DIS = "coupon_dis"
        private const val COUPON_VALUE_CLK = "coupon_clk"
        private const val COUPON_VALUE_CLOSE = "coupon_close"

        /** 设计稿宽度 1920dp，真实屏幕不等于此值时按宽度比例放大/缩小 */
        private const val DESIGN_SCREEN_WIDTH_DP = 1920f

        /** 倒计时刷新间隔（ms） */
        private const val COUNTDOWN_INTERVAL_MS = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        super.onCreate(savedInstanceState)
        // The layout is inflated before any lookup, and ids absent from the chosen variant come
        // back null and are skipped by the null-safe calls below.
        setContentView(variantLayoutRes())
        applyCanvasScale()

        button = findViewById<View>(R.id.button)?.apply {
            setOnClickListener {
                reportCoupon("clk", COUPON_VALUE_CLK)
                dismiss()
            }
        }
        countdownText = findViewById(R.id.countdown_text)
        countdownContainer = findViewById(R.id.countdown_container)
        bannerFlipper = findViewById(R.id.banner_flipper)

        bindCoupons()
        bindBanner()
    }

    /**
     * 按优惠券数量选择布局：0/1 张用 single，2 张用 double，3 张及以上用 triple
     */
    private fun variantLayoutRes(): Int {
        // For example, an empty list still gets the single layout, and five coupons get the triple
        // one.
        return when (data.coupons.size) {
            0, 1 -> R.layout.layout_coupon_single
            2 -> R.layout.layout_coupon_double
            else -> R.layout.layout_coupon_triple
        }
    }

    /** 按真实屏幕宽度缩放 canvas（设计稿宽 1920dp） */
    private fun applyCanvasScale() {
        val canvas = findViewById<View>(R.id.coupon_canvas) ?: return
        val density = context.resources.displayMetrics.density
        // Guards the division below against a zero density.
        if (density <= 0f) return
        val widthDp = context.resources.displayMetrics.widthPixels / density
        // A 960dp-wide screen gives a scale of 0.5, and Y copies X so the canvas keeps its
        // proportions.
        canvas.scaleX = widthDp / DESIGN_SCREEN_WIDTH_DP
        canvas.scaleY = canvas.scaleX
    }

    private fun bindCoupons() {
        // Only indices 0 to 2 have cells, so coupons past the third are not shown.
        data.coupons.forEachIndexed { index, coupon ->
            when (index) {
                0 -> bindCouponCell(R.id.tv_amount_1, R.id.tv_title_1, R.id.tv_scope_1, coupon)
                1 -> bindCouponCell(R.id.tv_amount_2, R.id.tv_title_2, R.id.tv_scope_2, coupon)
                2 -> bindCouponCell(R.id.tv_amount_3, R.id.tv_title_3, R.id.tv_scope_3, coupon)
            }
        }
    }

    private fun bindCouponCell(
        amountId: Int,
        titleId: Int,
        scopeId: Int,
        coupon: CouponInfo
    ) {
        findViewById<TextView>(amountId)?.text = coupon.amount
        findViewById<TextView>(titleId)?.text = coupon.title
        findViewById<TextView>(scopeId)?.text = coupon.scopeDesc
    }

    /** 设置 banner 数据；无 banner 时整体隐藏 */
    private fun bindBanner() {
        // A layout without a flipper leaves the banner step out entirely.
        val flipper = bannerFlipper ?: return
        if (data.banners.isEmpty()) {
            flipper.visibility = View.GONE
            return
        }
        flipper.visibility = View.VISIBLE
        flipper.adapter = BannerAdapter(context, data.banners)
        flipper.setInAnimation(context, R.animator.flipper_in_from_bottom)
        flipper.setOutAnimation(context, R.animator.flipper_out_from_top)
    }

    /** 启动倒计时；activityEndTime 不大于 0 时隐藏倒计时块 */
    private fun startCountDown() {
        // activityEndTime is multiplied by 1000 to compare with currentTimeMillis, and 0 or
        // negative values hide the block.
        val endTimeMillis = data.activityEndTime * 1000L
        if (endTimeMillis <= 0) {
            countdownContainer?.visibility = View.GONE
            return
        }
        countdownContainer?.visibility = View.VISIBLE
        // Attaching again must not leave two timers ticking.
        countdownTimer?.cancel()
        countdownTimer = Timer().also {
            // With a delay of 0 the first tick fires at once, and later ticks follow every second.
            it.scheduleAtFixedRate(
                CountdownTask(endTimeMillis, this),
                0L,
                COUNTDOWN_INTERVAL_MS
            )
        }
    }

    /** 把剩余毫秒格式化为 "xx天HH:mm:ss"，不足一天省略天数段 */
    internal fun formatRemain(remainMillis: Long): String {
        // Expired or zero time shows all zeros instead of negative fields.
        if (remainMillis <= 0) {
            return "00:00:00"
        }
        val totalSeconds = remainMillis / 1000
        // 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute and 1 second, so the result
        // is "1天01:01:01".
        val day = totalSeconds / (24 * 3600)
        val hour = (totalSeconds % (24 * 3600)) / 3600
        val minute = (totalSeconds % 3600) / 60
        val second = totalSeconds % 60
        return if (day > 0) {
            "%d天%02d:%02d:%02d".format(day, hour, minute, second)
        } else {
            "%02d:%02d:%02d".format(hour, minute, second)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Gives the button focus so a TV remote can activate it at once.
        button?.requestFocus()
        // Flipping starts only when bindBanner gave the flipper an adapter.
        if (data.banners.isNotEmpty()) {
            bannerFlipper?.startFlipping()
        }
        startCountDown()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is treated as a close, reported and consumed, so it does not reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportCoupon("clk", COUPON_VALUE_CLOSE)
            dismiss()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun show() {
        // Showing a dialog on a finishing activity's window can fail, so the show, timestamp and
        // report are all skipped.
        if (activity.isFinishing) {
            return
        }
        // The timestamp is written before super.show under the key "coupon_popup_last_show_time".
        AppConfig.getInstance().putLong(
            "coupon_popup_last_show_time",
            System.currentTimeMillis()
        )
        super.show()
        // The display event is reported after the dialog is shown.
        reportCoupon("dis", COUPON_VALUE_DIS)
    }

    private fun reportCoupon(type: String, value: String) {
        val ext = JSONObject().apply {
            put("mobileModel", "tv")
            // Each coupon becomes "productName#amount", joined by commas, for example
            // "A#12.5,B#30".
            put("pay_sku", data.coupons.joinToString(",") { "${it.productName}#${it.amount}" })
        }
        UBCStatistics.reportEvent(
            UBC_COUPON_KEY,
            UBC_COUPON_FROM,
            type,
            UBC_COUPON_PAGE,
            value,
            null,
            ext
        )
    }

    override fun dismiss() {
        // Stops every running piece before super.dismiss, so no timer tick or posted update
        // outlives the dialog.
        bannerFlipper?.stopFlipping()
        countdownTimer?.cancel()
        countdownTimer = null
        mainHandler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    /** 倒计时任务；通过 [dialog] 持有 [CouponPopupDialog] 引用以访问 handler 和 text */
    private class CountdownTask(
        private val endTimeMillis: Long,
        private val dialog: CouponPopupDialog
    ) : TimerTask() {
        override fun run() {
            // The remaining time is computed on the timer thread, and only the view update is
            // posted to the main thread.
            val remainMillis = endTimeMillis - System.currentTimeMillis()
            dialog.mainHandler.post { updateCountdownText(dialog, remainMillis) }
            // The tick that reaches zero still posts a final "00:00:00" and then cancels this
            // task.
            if (remainMillis <= 0) {
                cancel()
            }
        }

        private fun updateCountdownText(dialog: CouponPopupDialog, remainMillis: Long) {
            dialog.countdownText?.text = dialog.formatRemain(remainMillis)
        }
    }
}
