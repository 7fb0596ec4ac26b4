/*
 * Hosts the subtitle settings panel in the player's layer stack and keeps it in step with player
 * messages and the shared setting-panel view model. bindContentView inflates the panel and pins it
 * to the bottom of rootLayout. Only when the context is a VideoPlayerActivity does it also connect
 * the activity-scoped VideoSettingPanelViewModel and move the panel's detail overlay into
 * rootLayout. Actions from panelMessage show or hide the panel. Opening the detail view hides the
 * bottom panel, and Back closes the detail view and shows the panel again; each of these two
 * changes is reported to mediaLayerGroup as a layer message.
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
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.subtitle.SubTitleSettingPannel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper

/**
 * 字幕设置Layer
 */
class SubtitleSettingLayer(context: Context) : BaseLogicLayer(context) {

    private var rootLayout: ViewGroup? = null
    /**
     * Set only in bindContentView; the show, hide and action handlers read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var container: View
    private var videoSettingPanelViewModel: VideoSettingPanelViewModel? = null
    private var subtitlePanel: SubTitleSettingPannel? = null

    override fun bindContentView(rootLayout: ViewGroup) {
        container = LayoutInflater.from(context).inflate(R.layout.video_subtitle_panel, rootLayout, false)
        this.rootLayout = rootLayout
        subtitlePanel = container.findViewById<SubTitleSettingPannel?>(R.id.subtitle_panel)
        subtitlePanel?.setMediaLayerGroup(mediaLayerGroup)
        subtitlePanel?.setOnEnterSettingDetail {
            hidePanel()
        }
        // This local shadows the container field and holds layout params, which is why the add
        // below uses this.container for the view.
        val container = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        container.setMargins(0, 0, 0, PanelLayoutHelper.shared.wideSize)
        this.rootLayout?.addView(this.container, container)

        val context = this.context
        // With any other context no observer or overlay is set up, so videoSettingPanelViewModel
        // stays null and the focus and focusState updates do nothing.
        if (context !is VideoPlayerActivity) {
            return
        }
        initObserver()
        attachSettingDetailOverlay()
    }

    /**
     * 将设置详情浮层添加到根部rootLayout
     */
    private fun attachSettingDetailOverlay() {
        // A null from the panel means no overlay is added. Because the overlay lives in rootLayout
        // rather than container, it stays visible while hidePanel has container GONE.
        val overlayContainer = subtitlePanel?.detachSettingDetailOverlay() ?: return
        val overlayLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        rootLayout?.addView(overlayContainer, overlayLp)
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10022 -> {
                // 刷新内封字幕展示
                subtitlePanel?.onInsideSubtitleRefreshed()
            }

            10023 -> {
                // 外挂字幕是否可用
                subtitlePanel?.onVideoSubtitlePrepare()
            }

            10012 -> {
                // 播放器内封字幕是否可用
                subtitlePanel?.onPlayerSubtitlePrepared()
            }

            10013 -> {
                // 切换字幕后的回调，取不到结果时为-1
                val result = (msg.obj as? Int) ?: -1
                subtitlePanel?.onPlayerChangeSubResult(result)
            }

            10014 -> {
                // 清空字幕展示
                subtitlePanel?.clearSubtitle()
            }
        }
    }

    /**
     * Back is consumed only while the detail view is open. The panel is shown before the detail
     * closes. Otherwise false is returned so Back reaches other handlers.
     */
    override fun handleKeyBack(): Boolean {
        var isIntercepted = false
        val panelIsDetailOpenFlag = subtitlePanel?.isSettingDetailOpen() ?: false
        if (panelIsDetailOpenFlag) {
            showPanel()
            subtitlePanel?.closeSettingDetail()
            isIntercepted = true
        }
        return isIntercepted
    }

    private fun hidePanel() {
        container.visibility = View.GONE
        sendLayerMessage(20021)
    }

    private fun showPanel() {
        container.visibility = View.VISIBLE
        sendLayerMessage(20022)
    }

    private fun sendLayerMessage(what: Int) {
        // The message carries only what; nothing is sent when mediaLayerGroup is null.
        mediaLayerGroup?.onLayerSendMessage(Message().apply {
            this.what = what
        })
    }

    private fun initObserver() {
        val activity = context as? VideoPlayerActivity ?: return
        // The ViewModel is scoped to the activity, so every owner using the same activity shares
        // this instance.
        videoSettingPanelViewModel =
            ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java)
        // Runs before observing, so focusState holds the subtitle id even before the first action
        // arrives.
        updateSubtitleState()
        videoSettingPanelViewModel?.panelMessage?.observe(activity) {
            onActionChanged(it)
        }
    }

    private fun onActionChanged(action: String) {
        // Only "setting_subtitle_action" opens the panel; every other action hides it, closing an
        // open detail view first.
        if (TextUtils.equals(action, "setting_subtitle_action")) {
            if (container.visibility == View.VISIBLE) {
                // If the panel is already visible, onPanelOpened and the focus request are not
                // repeated.
                return
            }
            container.visibility = View.VISIBLE
            subtitlePanel?.onPanelOpened()
            // Focus is deferred to a later pass of the view's message queue, after the visibility
            // change.
            container.post {
                focusPanel()
            }
        } else {
            if (subtitlePanel?.isSettingDetailOpen() == true) {
                subtitlePanel?.closeSettingDetail()
            }
            container.visibility = View.GONE
        }
    }

    private fun focusPanel() {
        subtitlePanel?.setPanelVisible()
        // 控制面板尚未抢焦时，面板可见则抢焦并记录
        if (videoSettingPanelViewModel?.isPanelShown == false) {
            if (container.visibility == View.VISIBLE) {
                subtitlePanel?.requestFocus()
                videoSettingPanelViewModel?.isPanelShown = true
            }
        }
        updateSubtitleState()
    }

    private fun updateSubtitleState() {
        // copy runs only on a non-null current value, so a null focusState stays null. subtitleId
        // falls back to R.id.subtitle_panel when the panel is missing.
        videoSettingPanelViewModel?.focusState?.value =
            videoSettingPanelViewModel?.focusState?.value?.copy(
                subtitleId = subtitlePanel?.id ?: R.id.subtitle_panel
            )
    }

}
