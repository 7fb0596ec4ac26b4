/*
 * Builds a bottom-anchored picker with four sound-effect options. It shows the picker when the
 * shared VideoSettingPanelViewModel.panelMessage emits "setting_sound_effect_action" and hides it
 * on any other action. bindContentView must run first: it inflates and attaches the container, and
 * only when the context is a VideoPlayerActivity does it run initView, initListener and
 * initObserver. A click goes through onEffectSelected, which logs the change, routes every
 * non-NORMAL effect through the seven-day check and the SVIP guide, and only then asks
 * VideoPlayerViewModel to switch. currentEffect changes only through message 10017;
 * highlightEffect, restoreSelection and focusSelectedItem map it to an item and copy that item's
 * id into focusState.soundEffectId.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.app.Activity
import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.video2.AudioFeatureConfig
import com.baidu.netdisk.tv.core.common.constant.ClarityUtils
import com.baidu.netdisk.tv.core.common.constant.VideoSoundEffect
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiFrameworkUtils
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.VipGuideFragment
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.baidu.netdisk.tv.view.videocontrolpanel.VideoControlPanelItem
import com.baidu.netdisk.ubc.TvUbcSoundEffect
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ubc.TvUbcReporter
import com.torsavio.kotlin.extension.d
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege.PrivilegeContext

/**
 * 画外设置面板-声音音效面板
 *
 *  对应 XML：video_sound_effect_panel.xml
 *
 * 核心交互：
 * 1. [bindContentView] 创建并绑定音效选项视图
 * 2. [initObserver] 监听 settingAction 显示/隐藏面板
 *    - "setting_sound_effect_action" → 显示
 * 3. [onEffectSelected] 音效选择回调
 */
class SoundEffectPanelLayer(context: Context) : BaseLogicLayer(context) {

    // ========== XML 对应：video_sound_effect_panel.xml ==========

    /** 面板根布局 */
    private lateinit var container: View

    /** 面板挂载的 layer group rootLayout */
    private var rootLayout: ViewGroup? = null

    /** 普通：VideoControlPanelItem */
    private var normalItem: VideoControlPanelItem? = null

    /** 重低音：VideoControlPanelItem */
    private var bassItem: VideoControlPanelItem? = null

    /** 沉浸环绕：VideoControlPanelItem */
    private var surroundItem: VideoControlPanelItem? = null

    /** 清晰人声：VideoControlPanelItem */
    private var voiceItem: VideoControlPanelItem? = null

    /** 不支持重低音时为 true，此时隐藏重低音选项 */
    private var heavyBassBlocked = false

    /**
     * Set in bindContentView and left null when the context is not a VideoPlayerActivity; every
     * use goes through ?., so switching then does nothing.
     */
    private var playerViewModel: VideoPlayerViewModel? = null

    /**
     * Set only in initObserver; until then panelVisibility and focusState writes are skipped.
     */
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null

    /** 当前音效 */
    private var currentEffect: VideoSoundEffect = VideoSoundEffect.NORMAL

    override fun bindContentView(rootLayout: ViewGroup) {
        container = LayoutInflater.from(context)
            .inflate(R.layout.video_sound_effect_panel, rootLayout, false)
        this.rootLayout = rootLayout
        // 底部对齐并留出底部边距
        val layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
                // The bottom margin comes from the shared PanelLayoutHelper, so this panel sits at
                // the same height as the other panels that use it.
                setMargins(0, 0, 0, PanelLayoutHelper.shared.wideSize)
            }
        // The container is attached before the activity check, so it exists and can be hidden by
        // message 10004 even when the rest of the setup is skipped.
        rootLayout.addView(container, layoutParams)

        // 绑定 ViewModel
        val activity = context as? VideoPlayerActivity ?: run {
            // Without a VideoPlayerActivity the items are never looked up and no listeners or
            // observer are registered.
            return
        }
        playerViewModel = ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)

        // The order matters: initListener and initObserver read the item fields that initView
        // fills, and initObserver calls restoreSelection, which needs them.
        initView()
        initListener()
        initObserver()
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10004 -> {
                UiFrameworkUtils.hideView(container)
            }
            // If the message object is not a VideoSoundEffect, the message is ignored and
            // currentEffect keeps its old value.
            10017 -> {
                // 同步当前音效并更新选中态
                val effect = msg.obj as? VideoSoundEffect ?: return
                // A HEAVY_BASS sync while heavyBassBlocked is true is stored as NORMAL, so later
                // restores never point at the hidden bass item.
                currentEffect = filterBlockedEffect(effect)
                highlightEffect(currentEffect)
            }
        }
    }

    /**
     * 初始化视图引用
     * XML ID：sound_effect_surround, sound_effect_voice, sound_effect_bass, sound_effect_normal
     */
    private fun initView() {
        val container = this.container
        surroundItem = container.findViewById(R.id.sound_effect_surround)
        voiceItem = container.findViewById(R.id.sound_effect_voice)
        bassItem = container.findViewById(R.id.sound_effect_bass)
        normalItem = container.findViewById(R.id.sound_effect_normal)

        // The flag takes the value of AudioFeatureConfig.isHeavyBassEnabled(). When it is true,
        // the bass item is removed from layout and D-pad focus links voice and normal directly,
        // skipping the gone view.
        heavyBassBlocked = AudioFeatureConfig.isHeavyBassEnabled()
        if (heavyBassBlocked) {
            bassItem?.visibility = View.GONE
            voiceItem?.nextFocusRightId = R.id.sound_effect_normal
            normalItem?.nextFocusLeftId = R.id.sound_effect_voice
        }

        // 设置各选项标题
        surroundItem?.setContent(context.getString(R.string.sound_effect_surround))
        voiceItem?.setContent(context.getString(R.string.sound_effect_voice))
        bassItem?.setContent(context.getString(R.string.sound_effect_heavy_bass))
        normalItem?.setContent(context.getString(R.string.sound_effect_normal))

        // 会员音效显示 SVIP 角标并使用金色样式
        surroundItem?.setSvipCornerVisible(0, cornerDrawable = R.drawable.video_ic_svip)
        voiceItem?.setSvipCornerVisible(0, cornerDrawable = R.drawable.video_ic_svip)
        bassItem?.setSvipCornerVisible(0, cornerDrawable = R.drawable.video_ic_svip)
        // listOfNotNull skips any item that the layout did not contain.
        listOfNotNull(bassItem, surroundItem, voiceItem).forEach {
            it.setGoldStyle(true)
            it.setSvipGoldCorner(
                R.drawable.video_ic_svip_gold,
                R.drawable.video_ic_svip_dark
            )
        }
        listOfNotNull(surroundItem, voiceItem, bassItem, normalItem).forEach {
            it.setScaleContentToBox(true)
        }
        PanelLayoutHelper.shared.applyHorizontalPadding(container.findViewById(R.id.sound_effects))

        // 初始化选中态
        surroundItem?.updateItemState(0)
        voiceItem?.updateItemState(0)
        bassItem?.updateItemState(0)
        normalItem?.updateItemState(1)
    }

    /**
     * 初始化点击监听
     */
    private fun initListener() {
        // Each listener captures the activity, so nothing is wired when the context is another
        // type.
        val activity = context as? VideoPlayerActivity ?: return
        surroundItem?.setOnClickListener { onEffectSelected(activity, VideoSoundEffect.SURROUND) }
        voiceItem?.setOnClickListener { onEffectSelected(activity, VideoSoundEffect.VOICE) }
        bassItem?.setOnClickListener { onEffectSelected(activity, VideoSoundEffect.HEAVY_BASS) }
        normalItem?.setOnClickListener { onEffectSelected(activity, VideoSoundEffect.NORMAL) }
    }

    /**
     * 选择音效：埋点、会员校验，可切换时提示切换中。
     */
    private fun onEffectSelected(activity: VideoPlayerActivity, effect: VideoSoundEffect) {
        // The blocked bass case returns before the UBC report, so no change is logged; a 3000 ms
        // toast is shown instead.
        if (effect == VideoSoundEffect.HEAVY_BASS && heavyBassBlocked) {
            val uiFrameworkService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
            uiFrameworkService?.showTimedToast(
                activity,
                context.getString(R.string.sound_effect_heavy_bass_unsupported),
                3_000
            )
            return
        }
        // 音效切换埋点
        TvUbcReporter.reportSoundEffectChange(toUbcEffect(currentEffect), toUbcEffect(effect))

        // 7天会员体验检查
        if (requiresVip(effect)) {
            // A true result from the seven-day check shows its dialog, closes the panel and skips
            // the switch.
            if (checkSevenDaysPrivilege(activity)) {
                closeSoundPanel()
                return
            }

            val trigger = effect.name
            // The soundEffect from resolvePrivilege is used first; defaultPrivilege is used only
            // when that chain yields null at any step.
            val resourceId = playerViewModel?.resolvePrivilege()?.soundEffect?.toInt()
                ?: playerViewModel?.defaultPrivilege()?.soundEffect?.toInt()
            val videoFile = playerViewModel?.videoFile?.value
            val intercepted = VipGuideFragment.svipGuide(
                activity = activity,
                type = "tv_audio_effect",
                argument = trigger,
                privilegeState = resourceId,
                name = videoFile?.title,
                duration = videoFile?.duration,
                closeCallback = selectSvipListener()
            )
            // A true result from svipGuide closes the panel and skips setSoundEffect; false falls
            // through to the same switch that NORMAL takes.
            if (intercepted) {
                closeSoundPanel()
                return
            }
        }

        // The toast appears only when setSoundEffect returns true; currentEffect is not changed
        // here and waits for message 10017.
        if (playerViewModel?.setSoundEffect(effect) == true) {
            showSwitchingToast(effect)
        }
        // Every path that reaches here sets panelVisibility to 0, whether or not the switch
        // succeeded.
        videoSettingPanelViewModel?.panelVisibility?.value = 0
    }

    /**
     * The when has no else, so a new VideoSoundEffect constant fails to compile until it is mapped
     * here.
     */
    private fun toUbcEffect(effect: VideoSoundEffect): TvUbcSoundEffect = when (effect) {
        VideoSoundEffect.NORMAL -> TvUbcSoundEffect.NORMAL
        VideoSoundEffect.HEAVY_BASS -> TvUbcSoundEffect.DEEP_BASS
        VideoSoundEffect.SURROUND -> TvUbcSoundEffect.SURROUND
        VideoSoundEffect.VOICE -> TvUbcSoundEffect.HUMAN_VOICE
    }

    /**
     * Logs the privilege_clk event before sending 10004 and resetting panelVisibility, the same
     * reset as the end of onEffectSelected.
     */
    private fun closeSoundPanel() {
        reportClick()
        val message = Message().apply {
            this.what = 10004
        }
        mediaLayerGroup?.onLayerSendMessage(message)
        videoSettingPanelViewModel?.panelVisibility?.value = 0
    }

    /**
     * 非普通音效需要会员权限。
     */
    private fun requiresVip(effect: VideoSoundEffect): Boolean =
        effect != VideoSoundEffect.NORMAL

    /**
     * 检查7天会员体验资格
     */
    private fun checkSevenDaysPrivilege(activity: Activity): Boolean {
        // A null result from privilegeSevenDaysEndCheck counts as false, so the VIP guide path
        // continues.
        val isSevenDaysEnd = PrivilegeContext.privilegeSevenDaysEndCheck() ?: false
        if (isSevenDaysEnd) {
            PrivilegeContext.privilegeSevenDaysDialog(activity, false)
        }
        return isSevenDaysEnd
    }

    /**
     * 展示 3s 的音效切换中提示。
     */
    private fun showSwitchingToast(effect: VideoSoundEffect) {
        val activity = context as? Activity ?: return
        // NORMAL gets the "switching to" wording and every paid effect gets the member wording;
        // both use getSoundEffectName.
        val content = if (effect == VideoSoundEffect.NORMAL) {
            "正在为您切换至${ClarityUtils.getSoundEffectName(effect)}，请稍候..."
        } else {
            "会员尊享${ClarityUtils.getSoundEffectName(effect)}，音效切换中..."
        }
        val uiFrameworkService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
        uiFrameworkService?.showVipToast(
            activity,
            content,
            ContextCompat.getDrawable(activity, R.drawable.svip_video_icon),
            3_000,
            false
        )
    }

    /**
     * 按当前音效源数据更新面板选中态。
     */
    private fun highlightEffect(effect: VideoSoundEffect) {
        "sound panel source: active=${effect.name}(${effect.value}), heavyBassBlocked=$heavyBassBlocked".d()
        // When the mapped item is null because it is missing from the layout, no state is updated.
        val item = itemForEffect(effect)
        item?.let { updateSelection(it) }
    }

    private fun restoreSelection() {
        // Falls back to normalItem when no item maps to currentEffect.
        setPanelSelectedId(itemForEffect(currentEffect) ?: normalItem)
    }

    private fun focusSelectedItem() {
        val target = itemForEffect(currentEffect) ?: normalItem
        setPanelSelectedId(target)
        // Focus is requested only while isPanelShown is false and the container is visible;
        // setting the flag to true makes later calls update only focusState.
        if (videoSettingPanelViewModel?.isPanelShown == false && container.visibility == View.VISIBLE) {
            target?.requestFocus()
            videoSettingPanelViewModel?.isPanelShown = true
        }
    }

    private fun setPanelSelectedId(item: VideoControlPanelItem?) {
        // copy keeps the other fields of the focus state; a null value stays null.
        videoSettingPanelViewModel?.focusState?.let { liveData ->
            liveData.value = liveData.value?.copy(
                soundEffectId = item?.id ?: R.id.sound_effect_normal
            )
        }
    }

    private fun filterBlockedEffect(effect: VideoSoundEffect): VideoSoundEffect =
        if (effect == VideoSoundEffect.HEAVY_BASS && heavyBassBlocked) VideoSoundEffect.NORMAL else effect

    private fun itemForEffect(effect: VideoSoundEffect): VideoControlPanelItem? = when (effect) {
        VideoSoundEffect.NORMAL -> normalItem
        // HEAVY_BASS maps to normalItem while bass is blocked, because the bass item is GONE.
        VideoSoundEffect.HEAVY_BASS -> if (heavyBassBlocked) normalItem else bassItem
        VideoSoundEffect.SURROUND -> surroundItem
        VideoSoundEffect.VOICE -> voiceItem
    }

    /**
     * 更新各选项选中态，并同步面板选中 ID。
     */
    private fun updateSelection(selected: VideoControlPanelItem) {
        // Exactly one item gets state 1 by reference comparison; all others are reset to 0.
        surroundItem?.updateItemState(if (selected == surroundItem) 1 else 0)
        voiceItem?.updateItemState(if (selected == voiceItem) 1 else 0)
        bassItem?.updateItemState(if (selected == bassItem) 1 else 0)
        normalItem?.updateItemState(if (selected == normalItem) 1 else 0)
        setPanelSelectedId(selected ?: normalItem)
    }

    /**
     * Every event uses the same fixed id, page and source arguments; only the name and mark vary.
     */
    private fun reportEvent(name:String,mark:String){
        UBCStatistics.report(
            "9195",
            "netdisk_main",
            name,
            "tv_player",
            mark,
            "video_audio",
            )
    }
    private fun reportShow(){
        reportEvent("dis","privilege_dis")
    }
    private fun reportClick(){
        reportEvent("clk","privilege_clk")
    }

    /**
     * The Boolean argument is ignored; any invocation sends message 10018 to the layer group.
     */
    private val blockedListener: (Boolean) -> Unit = {
        val message = Message().apply {
            what = 10018
        }
        mediaLayerGroup?.onLayerSendMessage(message)
    }

    private val ignoreListener: (Boolean) -> Unit = { }

    /**
     * 根据 vipState 选择会员引导回调
     */
    private fun selectSvipListener(): (Boolean) -> Unit {
        // VIP accounts get blockedListener when the guide closes; other accounts get a no-op.
        val isVip = AccountInfo.isVip()
        return if (isVip) {
            this.blockedListener
        } else {
            this.ignoreListener
        }
    }

    /**
     * 初始化 Observer：监听面板显示/隐藏
     */
    private fun initObserver() {
        val activity = context as? VideoPlayerActivity ?: return
        videoSettingPanelViewModel = ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java)
        // Seeds focusState with the item for currentEffect (normal at start) before any panel
        // action arrives.
        restoreSelection()
        videoSettingPanelViewModel?.panelMessage?.observe(activity) { settingAction ->
            if (settingAction == "setting_sound_effect_action") {
                // A repeated show action while the panel is visible is ignored, so the dis event
                // is not reported twice.
                if (container.visibility == View.VISIBLE) {
                    return@observe
                }
                container.visibility = View.VISIBLE
                reportShow()
                // The highlight and focus work is posted to run after the visibility change has
                // been handled.
                container.post {
                    highlightEffect(currentEffect)
                    focusSelectedItem()
                }
            } else {
                // Any other action hides the panel; isPanelShown is not reset here.
                container.visibility = View.GONE
            }
        }
    }
}
