/*
 * Shows a row of playback-speed choices near the bottom of the player, keeps its highlight in step
 * with the active rate, and applies or gates a rate when an item is clicked. bindContentView
 * inflates the panel, starts observing VideoSettingPanelViewModel.panelMessage, then wires the
 * five items. The observer shows or hides the panel and re-highlights currentRate. Rate updates
 * arrive through dispatchMessage, which stores the rate and marks the matching item selected. Each
 * click other than 1x first reports the speed change, then either sets the speed through
 * VideoPlayerViewModel or ends in a privilege dialog or VipGuideFragment and closes the panel with
 * a layer message.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.VipGuideFragment
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.videocontrolpanel.VideoControlPanelItem
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.baidu.netdisk.tv.uiframework.hideView
import com.baidu.netdisk.ubc.TvUbcPlaySpeed
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcReporter
import com.torsavio.kotlin.extension.d
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

class VideoSpeedPanelLayer(context: Context) : BaseLogicLayer(context) {
    /**
     * Inflated in bindContentView; the observer callback and updateSelectedSpeed read it, so it
     * must be assigned before initObserver runs.
     */
    private lateinit var panelView: View

    private var rootLayout: ViewGroup? = null
    /**
     * One item per offered rate. All five stay null when the context is not a VideoPlayerActivity,
     * because initView is then skipped, so every use goes through safe calls.
     */
    private var speed125Item: VideoControlPanelItem? = null
    private var speed075Item: VideoControlPanelItem? = null
    private var speed1Item: VideoControlPanelItem? = null
    private var speed15Item: VideoControlPanelItem? = null
    private var speed2Item: VideoControlPanelItem? = null

    /**
     * Last rate received in dispatchMessage. It is null until the first such message, and opening
     * the panel then highlights nothing.
     */
    private var currentRate: SpeedUpRate? = null

    /**
     * Supplies the previous rate for reports and receives setSpeed; null without a
     * VideoPlayerActivity.
     */
    private var playerViewModel: VideoPlayerViewModel? = null
    /**
     * Activity-scoped, so any component asking the same provider gets this instance: panelMessage
     * drives show and hide, panelVisibility = 0 closes, and focusState and isPanelShown steer
     * focus.
     */
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null

    /**
     * Close callback for svipGuide when AccountInfo.isSVip() holds. It ignores its Boolean, sends
     * message 10018 to the layer group, and does nothing if mediaLayerGroup is null.
     */
    private val vipOpenTipCallback: (Boolean) -> Unit = {
        val msg = Message()
        msg.what = 10018
        mediaLayerGroup?.onLayerSendMessage(msg)
    }

    private val emptyCallback: (Boolean) -> Unit = {}

    override fun bindContentView(rootLayout: ViewGroup) {
        // attachToRoot is false, so the view can be added below with its own bottom-gravity
        // params.
        panelView = LayoutInflater.from(context).inflate(R.layout.video_speed_panel, rootLayout, false)
        initObserver()

        this.rootLayout = rootLayout
        // The bottom margin equals PanelLayoutHelper.shared.wideSize, so the full-width panel sits
        // that far above the bottom edge.
        val margin = PanelLayoutHelper.shared.wideSize
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        layoutParams.setMargins(0, 0, 0, margin)
        this.rootLayout?.addView(panelView, layoutParams)

        // Without a VideoPlayerActivity the panel is still added, but it gets no view model, items
        // or click handlers.
        val activity = context as? VideoPlayerActivity ?: return
        playerViewModel = ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)
        initView()
        initListener()
    }

    /**
     * Only message 10005 is handled, and its obj must be a SpeedUpRate. Anything else returns
     * before the assignment, so currentRate and the highlight stay unchanged.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10005 -> {
                currentRate = msg.obj as? SpeedUpRate ?: return
                highlightSpeed(currentRate!!)
            }
        }
    }

    /**
     * Every item except 1x follows one path. Report the change; then, unless checkPrivilegeExpired
     * shows its dialog, call svipGuide. A false result applies the rate directly (statistics,
     * setSpeed, panelVisibility = 0). A true result or an expired privilege ends in dismissPanel
     * without setSpeed. Example: tapping 1.5x with an unexpired privilege and a false guide result
     * sets ONE_POINT_FIVE and hides the panel.
     */
    private fun initListener() {
        val activity = context as? VideoPlayerActivity ?: return
        speed125Item?.setOnClickListener {
            applySpeed(SpeedUpRate.ONE_POINT_TWO_FIVE)
            if (!checkPrivilegeExpired(activity)) {
                // Passes the activity, the fixed key tv_playspeed, a rate name,
                // amisVideoSpeedEnable as an Int (null when the view model or privilege is
                // missing), and the callback chosen for the current account.
                val jumpVip = VipGuideFragment.svipGuide(activity, "tv_playspeed",
                    SpeedUpRate.ZERO_POINT_FIVE.name, playerViewModel?.resolvePrivilege()?.amisVideoSpeedEnable?.toInt(),
                    closeCallback = getSVipCallback())
                if (!jumpVip) {
                    UBCStatistics.report("3763", "home", "clk", "videoplayer", "beisu_clk2quar",
                        AccountInfo.getLevel().toString())
                    playerViewModel?.setSpeed(SpeedUpRate.ONE_POINT_TWO_FIVE)
                    videoSettingPanelViewModel?.panelVisibility?.value = 0
                    // Returning here keeps dismissPanel, with its click report and message 10004,
                    // on the other branches only.
                    return@setOnClickListener
                }
            }
            dismissPanel()
        }
        speed075Item?.setOnClickListener {
            applySpeed(SpeedUpRate.ZERO_POINT_SEVEN_FIVE)
            if (!checkPrivilegeExpired(activity)) {
                val jumpVip = VipGuideFragment.svipGuide(activity, "tv_playspeed",
                    SpeedUpRate.ZERO_POINT_SEVEN_FIVE.name, playerViewModel?.resolvePrivilege()?.amisVideoSpeedEnable?.toInt(),
                    closeCallback = getSVipCallback())
                if (!jumpVip) {
                    UBCStatistics.report("3763", "home", "clk", "videoplayer", "beisu_clk3quar",
                        AccountInfo.getLevel().toString())
                    playerViewModel?.setSpeed(SpeedUpRate.ZERO_POINT_SEVEN_FIVE)
                    videoSettingPanelViewModel?.panelVisibility?.value = 0
                    return@setOnClickListener
                }
            }
            dismissPanel()
        }
        // 1x skips the privilege and guide checks and is always applied.
        speed1Item?.setOnClickListener {
            applySpeed(SpeedUpRate.NORMAL)
            playerViewModel?.setSpeed(SpeedUpRate.NORMAL)
            UBCStatistics.report("3763", "home", "clk", "videoplayer", "beisu_clkone",
                AccountInfo.getLevel().toString())
            videoSettingPanelViewModel?.panelVisibility?.value = 0
        }
        speed15Item?.setOnClickListener {
            applySpeed(SpeedUpRate.ONE_POINT_FIVE)
            if (!checkPrivilegeExpired(activity)) {
                val jumpVip = VipGuideFragment.svipGuide(activity, "tv_playspeed",
                    SpeedUpRate.ONE_POINT_FIVE.name, playerViewModel?.resolvePrivilege()?.amisVideoSpeedEnable?.toInt(),
                    closeCallback = getSVipCallback())
                if (!jumpVip) {
                    UBCStatistics.report("3763", "home", "clk", "videoplayer", "beisu_clkonefiv",
                        AccountInfo.getLevel().toString())
                    playerViewModel?.setSpeed(SpeedUpRate.ONE_POINT_FIVE)
                    videoSettingPanelViewModel?.panelVisibility?.value = 0
                    return@setOnClickListener
                }
            }
            dismissPanel()
        }
        speed2Item?.setOnClickListener {
            applySpeed(SpeedUpRate.DOUBLE)
            if (!checkPrivilegeExpired(activity)) {
                val jumpVip = VipGuideFragment.svipGuide(activity, "tv_playspeed",
                    SpeedUpRate.DOUBLE.name, playerViewModel?.resolvePrivilege()?.amisVideoSpeedEnable?.toInt(),
                    closeCallback = getSVipCallback())
                if (!jumpVip) {
                    UBCStatistics.report("3763", "home", "clk", "videoplayer", "beisu_clktwo",
                        AccountInfo.getLevel().toString())
                    playerViewModel?.setSpeed(SpeedUpRate.DOUBLE)
                    videoSettingPanelViewModel?.panelVisibility?.value = 0
                    return@setOnClickListener
                }
            }
            dismissPanel()
        }
    }
    
    /**
     * Only reports the change; the caller sets the speed. The previous rate falls back to NORMAL
     * when the view model or its speedRate value is null, so a first change to 2x reports (NORMAL,
     * DOUBLE).
     */
    private fun applySpeed(rate: SpeedUpRate) {
        val preRate = playerViewModel?.speedRate?.value ?: SpeedUpRate.NORMAL
        TvUbcReporter.reportPlaySpeedChange(preRate.toUbcSpeed(), rate.toUbcSpeed())
    }

    /**
     * The exhaustive when has no else: each SpeedUpRate maps to the same-named TvUbcPlaySpeed, and
     * a new SpeedUpRate constant will not compile until it is mapped here.
     */
    private fun SpeedUpRate.toUbcSpeed() = when(this) {
        SpeedUpRate.ZERO_POINT_FIVE -> TvUbcPlaySpeed.ZERO_POINT_FIVE
        SpeedUpRate.ZERO_POINT_SEVEN_FIVE -> TvUbcPlaySpeed.ZERO_POINT_SEVEN_FIVE
        SpeedUpRate.NORMAL -> TvUbcPlaySpeed.NORMAL
        SpeedUpRate.ONE_POINT_TWO_FIVE -> TvUbcPlaySpeed.ONE_POINT_TWO_FIVE
        SpeedUpRate.ONE_POINT_FIVE -> TvUbcPlaySpeed.ONE_POINT_FIVE
        SpeedUpRate.DOUBLE -> TvUbcPlaySpeed.DOUBLE
        SpeedUpRate.TRIPLE -> TvUbcPlaySpeed.TRIPLE
    }

    /**
     * Looks items up in panelView, so it needs bindContentView's inflation first. Ids missing from
     * the layout leave items null, and later safe calls skip them.
     */
    private fun initView() {
        speed125Item = panelView.findViewById(R.id.speed_1_point_25)
        speed125Item?.setContent(context.resources.getString(R.string.speed_1_point_25))
        speed125Item?.setSvipCornerVisible(View.VISIBLE,
            cornerDrawable = R.drawable.video_ic_svip)

        speed075Item = panelView.findViewById(R.id.speed_075)
        speed075Item?.setContent(context.resources.getString(R.string.speed_0_75))
        speed075Item?.setSvipCornerVisible(View.VISIBLE,
            cornerDrawable = R.drawable.video_ic_svip)

        speed1Item = panelView.findViewById(R.id.speed_1)
        speed1Item?.setContent(context.resources.getString(R.string.speed_1))

        speed15Item = panelView.findViewById(R.id.speed_1_point_5)
        speed15Item?.setContent(context.resources.getString(R.string.speed_1_5))
        speed15Item?.setSvipCornerVisible(View.VISIBLE,
            cornerDrawable = R.drawable.video_ic_svip)

        speed2Item = panelView.findViewById(R.id.speed_2)
        speed2Item?.setContent(context.resources.getString(R.string.speed_2))
        speed2Item?.setSvipCornerVisible(View.VISIBLE,
            cornerDrawable = R.drawable.video_ic_svip)

        // The four rates other than 1x get the gold style and gold or dark corner icons. 1x keeps
        // the plain look, matching the click handlers, where only 1x bypasses the privilege path.
        arrayOf(speed125Item, speed075Item, speed15Item, speed2Item)
            .filterNotNull()
            .forEach {
                it.setGoldStyle(true)
                it.setSvipGoldCorner(
                    goldCorner = R.drawable.video_ic_svip_gold,
                    darkCorner = R.drawable.video_ic_svip_dark
                )
            }

        arrayOf(speed125Item, speed075Item, speed1Item, speed15Item, speed2Item)
            .filterNotNull()
            .forEach { it.setScaleContentToBox(true) }

        val speedContainer = panelView.findViewById<View>(R.id.speeds)
        PanelLayoutHelper.shared.applyHorizontalPadding(speedContainer)

        // For this one channel value the 2x item is hidden, although its click handler is still
        // attached.
        if (ArchitectureConstants.channel == "1028120d") {
            speed2Item?.hideView()
        }
    }

    /**
     * Returns early without a VideoPlayerActivity, leaving videoSettingPanelViewModel null, so no
     * code path can close the panel through panelVisibility.
     */
    private fun initObserver() {
        val activity = context as? VideoPlayerActivity ?: return
        videoSettingPanelViewModel = ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java).apply {
            panelMessage.observe(activity) {
                if (TextUtils.equals(it, "setting_speed_action")) {
                    // Repeated show messages while the panel is already visible are ignored, so
                    // display is reported once per opening.
                    if (panelView.visibility == View.VISIBLE) return@observe
                    panelView.visibility = View.VISIBLE
                    reportDisplay()
                    currentRate?.let { rate -> highlightSpeed(rate) }
                } else {
                    panelView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Runs when a click ends in the privilege dialog or guide. It records the click, sends message
     * 10004 to the layer group, then writes 0 to panelVisibility.
     */
    private fun dismissPanel() {
        reportClick()
        val msg = Message()
        msg.what = 10004
        mediaLayerGroup?.onLayerSendMessage(msg)
        videoSettingPanelViewModel?.panelVisibility?.value = 0
    }

    /**
     * Chooses the callback from the account state at click time, not at construction.
     */
    private fun getSVipCallback(): (Boolean) -> Unit {
        return if (AccountInfo.isSVip()) {
            vipOpenTipCallback
        } else {
            emptyCallback
        }
    }

    /**
     * Event 9195 with a fixed page, FROM and SOURCE. Only actionParam and privilege differ between
     * the display and click reports.
     */
    private fun reportPrivilege(actionParam: String, privilege: String) {
        UBCStatistics.report(
            "9195",
            "netdisk_main",
            actionParam,
            FROM,
            privilege,
            SOURCE,
        )
    }

    private fun reportDisplay() {
        reportPrivilege("dis", "privilege_dis")
    }

    private fun reportClick() {
        reportPrivilege("clk", "privilege_clk")
    }

    /**
     * Marks the item for activeRate and records its id in focusState. The state is copied only
     * when focusState already holds a value. ZERO_POINT_FIVE and TRIPLE have no item, so the
     * previous mark stays.
     */
    private fun highlightSpeed(activeRate: SpeedUpRate) {
        val sourceSpeed = "${activeRate.name}(${activeRate.value}x)"
        "speed panel source: active=$sourceSpeed, channel=${ArchitectureConstants.channel}".d()
        when (activeRate) {
            SpeedUpRate.ZERO_POINT_FIVE -> {
                // The panel has no item for this rate.
            }

            SpeedUpRate.ZERO_POINT_SEVEN_FIVE -> {
                // A missing item returns before focusState is touched.
                val speedItem = speed075Item ?: return
                videoSettingPanelViewModel?.focusState?.value?.let { state ->
                    videoSettingPanelViewModel?.focusState?.value = state.copy(speedId = R.id.speed_075)
                }
                updateSelectedSpeed(speedItem)
            }

            SpeedUpRate.NORMAL -> {
                val speedItem = speed1Item ?: return
                videoSettingPanelViewModel?.focusState?.value?.let { state ->
                    videoSettingPanelViewModel?.focusState?.value = state.copy(speedId = R.id.speed_1)
                }
                updateSelectedSpeed(speedItem)
            }

            SpeedUpRate.ONE_POINT_TWO_FIVE -> {
                val speedItem = speed125Item ?: return
                videoSettingPanelViewModel?.focusState?.value?.let { state ->
                    videoSettingPanelViewModel?.focusState?.value = state.copy(speedId = R.id.speed_1_point_25)
                }
                updateSelectedSpeed(speedItem)
            }

            SpeedUpRate.ONE_POINT_FIVE -> {
                val speedItem = speed15Item ?: return
                videoSettingPanelViewModel?.focusState?.value?.let { state ->
                    videoSettingPanelViewModel?.focusState?.value = state.copy(speedId = R.id.speed_1_point_5)
                }
                updateSelectedSpeed(speedItem)
            }

            SpeedUpRate.DOUBLE -> {
                val speedItem = speed2Item ?: return
                videoSettingPanelViewModel?.focusState?.value?.let { state ->
                    videoSettingPanelViewModel?.focusState?.value = state.copy(speedId = R.id.speed_2)
                }
                updateSelectedSpeed(speedItem)
            }

            SpeedUpRate.TRIPLE -> {
                // The panel has no item for this rate.
            }
        }
    }

    /**
     * Clears all five items to state 0, then sets the chosen one to 1. Focus moves only on the
     * first highlight while the panel is visible and isPanelShown is false. After that,
     * isPanelShown is true, and later highlights change the mark without moving focus.
     */
    private fun updateSelectedSpeed(speedItem: VideoControlPanelItem) {
        speed125Item?.updateItemState(0)
        speed075Item?.updateItemState(0)
        speed1Item?.updateItemState(0)
        speed15Item?.updateItemState(0)
        speed2Item?.updateItemState(0)
        speedItem.updateItemState(1)
        val vm = videoSettingPanelViewModel ?: return
        if (vm.isPanelShown) {
            return
        }

        if (panelView.visibility != View.VISIBLE) {
            return
        }

        speedItem.requestFocus()
        vm.isPanelShown = true
    }

    /**
     * A null result from privilegeSevenDaysEndCheck counts as not expired. When it is true, the
     * privilege dialog is shown, and the caller closes the panel without setting the speed.
     */
    private fun checkPrivilegeExpired(activity: Activity): Boolean {
        val sevenDaysEndCheck = PrivilegeContext.privilegeSevenDaysEndCheck() ?: false
        if (sevenDaysEndCheck) {
            PrivilegeContext.privilegeSevenDaysDialog(activity, false)
        }
        return sevenDaysEndCheck
    }

    /**
     * Fixed fields for the privilege reports.
     */
    companion object {
        private const val FROM = "tv_player"

        private const val SOURCE = "video_speed"
    }
}
