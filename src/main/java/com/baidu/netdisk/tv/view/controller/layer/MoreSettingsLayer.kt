/*
 * Shows and hides a bottom-anchored "more settings" container that holds decode, ratio and
 * feedback sub-panels. It is driven by a VideoSettingPanelViewModel taken from the
 * VideoPlayerActivity. When panelMessage equals "setting_more_action", the container is shown, the
 * sub-panel chosen by panelType gets visibility and focus on the next frame, and a display event
 * is reported; any other value hides it. Decode-mode messages update the decode sub-panel's
 * default.
 */
package com.baidu.netdisk.tv.view.controller.layer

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
import com.baidu.netdisk.tv.core.common.constant.DecodeMode
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.controller.layer.moresettings.BaseSettingPanel
import com.baidu.netdisk.tv.view.controller.layer.moresettings.DecodeSettingPannel
import com.baidu.netdisk.tv.view.controller.layer.moresettings.FeedbackSettingPannel
import com.baidu.netdisk.tv.view.controller.layer.moresettings.RatioSettingPanel
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.baidu.netdisk.ubc.UBCStatistics

class MoreSettingsLayer(context: Context) : BaseLogicLayer(context) {
    private var rootLayout: ViewGroup? = null
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null
    private var decodePanel: DecodeSettingPannel? = null
    private var ratioPanel: RatioSettingPanel? = null
    private var feedbackPanel: FeedbackSettingPannel? = null

    /**
     * Set only in bindContentView; the observer and interceptKey read it, so calling them first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var container: View

    override fun bindContentView(rootLayout: ViewGroup) {
        container =
            LayoutInflater.from(context)
                .inflate(
                    R.layout.video_setting_more_panel,
                    rootLayout,
                    false
                )
        // Runs after container is assigned because LiveData can deliver its current value as soon
        // as observe is called, and the callback touches container.
        initObserver()
        this@MoreSettingsLayer.rootLayout = rootLayout
        this.decodePanel = container.findViewById(R.id.decode_panel)
        this.ratioPanel = container.findViewById(R.id.ratio_panel)
        this.feedbackPanel = container.findViewById(R.id.feedback_panel)
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        ).apply {
            // The bottom margin equals PanelLayoutHelper.wideSize, keeping the panel above
            // that strip.
            setMargins(0, 0, 0, PanelLayoutHelper.wideSize)
        }.also {
            rootLayout.addView(container, it)
        }

        decodePanel?.initClickListener(mediaLayerGroup)
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // Both codes carry the mode in msg.obj; a null or non-DecodeMode object falls back to
            // HwDecode.
            10001, 10010 -> {
                val decodeMode = msg.obj as? DecodeMode ?: DecodeMode.HwDecode
                decodePanel?.defaultDecode = decodeMode
            }
        }
    }

    private fun initObserver() {
        // Outside a VideoPlayerActivity no ViewModel is fetched, so the container keeps its
        // inflated visibility and currentPanel falls back to decodePanel.
        val videoPlayerActivity = context as? VideoPlayerActivity ?: return
        val ratioK = ViewModelProvider(videoPlayerActivity)
        videoSettingPanelViewModel = ratioK.get(VideoSettingPanelViewModel::class.java)
        videoSettingPanelViewModel?.panelMessage?.observe(videoPlayerActivity) {
            if (TextUtils.equals(it, "setting_more_action")) {
                // Returning early stops a repeated show message from re-running focus and
                // reporting the display event twice.
                if (container.visibility == View.VISIBLE) return@observe
                container.visibility = View.VISIBLE
                // Posting defers focus until the newly visible container has been laid out.
                container.post {
                    updateFocus()
                }
                UBCStatistics.reportEvent(
                    "3763", "home", "display", "videoplayer",
                    "more_disp",
                    AccountInfo.getLevel().toString()
                )

            } else {
                container.visibility = View.GONE
            }
        }
    }

    private fun updateFocus() {
        currentPanel()?.setPanelVisible()
        // Focus is requested only while isPanelShown is false, and the flag is then set true, so a
        // second call only makes the panel visible.
        if (videoSettingPanelViewModel?.isPanelShown == false) {
            currentPanel()?.requestFocus()
            videoSettingPanelViewModel?.isPanelShown = true
        }
        // 设置联动-选中对应的布局
        videoSettingPanelViewModel?.focusState?.value?.let {
            // Falls back to the decode_panel id if no sub-panel resolves; copy changes only
            // moreId, and assigning value notifies focusState observers.
            val panelViewId = (currentPanel()?.id ?: R.id.decode_panel)
            val panelState = it.copy(moreId = panelViewId)
            videoSettingPanelViewModel?.focusState?.value = panelState
        }

    }

    /**
     * Maps panelType to a sub-panel, for example "ratio_panel" gives ratioPanel, while null or
     * unknown types give decodePanel.
     */
    private fun currentPanel(): BaseSettingPanel? {
        return when (videoSettingPanelViewModel?.panelType) {
            "decode_panel" -> {
                decodePanel
            }
            "ratio_panel" -> ratioPanel
            "feedback_panel" -> feedbackPanel
            else -> {
                decodePanel
            }
        }
    }

    override fun interceptKey(keyCode: Int): Boolean {
        // Only key code 999 is intercepted, and only while the container is visible.
        if (keyCode == 999) {
            if (container.visibility == View.VISIBLE) {
                return true
            }
        }
        return false
    }


}
