/*
 * Adds a bottom tab bar to the player and opens it on the down or menu key once playback has
 * started, putting focus on the first tab. Whichever tab gains focus writes its action string into
 * the panel view model's panelMessage and restarts the hide timer, so other code can show the
 * matching panel. The container's visibility is the one record of whether the bar is open.
 * showPanel and hidePanel copy it into isPanelShown, panelVisibility and settingPanelVisible, and
 * a panelVisibility of 0 from the view model closes the bar.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.tv.view.videocontrolpanel.PanelLayoutHelper
import com.torsavio.kotlin.extension.Tag

/**
 * 左侧选择面板层：下键/菜单键打开底部设置选项栏（选集、清晰度、倍速、音效、字幕、更多），
 * 获得焦点的选项通过 VideoSettingPanelViewModel.panelMessage 展示对应面板；返回键或 10 秒无操作收起。
 */
@Tag("VideoSettingPanelLayer")
class VideoSettingPanelLayer(context: Context) : BaseLogicLayer(context) {
    /**
     * Set in bindContentView, which must run before any key reaches the layer, because every key
     * handler reads it.
     */
    private lateinit var container: View
    private var playerViewModel: VideoPlayerViewModel? = null
    private var panelViewModel: VideoSettingPanelViewModel? = null

    /** 起播（20001）之前不打开面板 */
    private var prepared = false

    /**
     * The first entry is the tab focused on open. Each id must exist in the inflated layout,
     * because the lookup result is used without a null check.
     */
    private val tabs = listOf(
        R.id.anthology to "setting_anthology_action",
        R.id.clarity to "setting_clarity_action",
        R.id.speed to "setting_speed_action",
        R.id.sound_effect to "setting_sound_effect_action",
        R.id.subtitle to "setting_subtitle_action",
        R.id.more to "setting_more_action",
    )

    override fun dispatchMessage(msg: Message) {
        // Nothing shown here sets prepared back to false.
        if (msg.what == 20001) prepared = true
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        // Inflated without attaching, so the explicit bottom-anchored params below apply.
        container = LayoutInflater.from(context).inflate(R.layout.video_setting_panel_tabs, rootLayout, false)
        rootLayout.addView(
            container,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PanelLayoutHelper.wideSize, Gravity.BOTTOM)
        )
        // Outside a VideoPlayerActivity the bar is still added, but the view models stay null. The
        // tabs then get no focus listeners, and the ?. calls below do nothing.
        val activity = context as? VideoPlayerActivity ?: return
        playerViewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]
        val panel = ViewModelProvider(activity)[VideoSettingPanelViewModel::class.java]
        panelViewModel = panel
        tabs.forEach { (id, action) ->
            container.findViewById<View>(id).setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    panel.panelMessage.value = action
                    panel.scheduleHide()
                }
            }
        }
        // hidePanel returns early when the bar is already gone, so repeated 0 values do nothing.
        panel.panelVisibility.observe(activity) { if (it == 0) hidePanel() }
    }

    private fun showPanel(): Boolean {
        // Before message 20001, or while the bar is already open, the key is reported as not
        // handled.
        if (!prepared || container.visibility == View.VISIBLE) return false
        container.visibility = View.VISIBLE
        panelViewModel?.isPanelShown = true
        panelViewModel?.panelVisibility?.value = 1
        playerViewModel?.settingPanelVisible?.value = true
        // Posted so the focus request runs on a later turn of the main loop, after the container
        // is visible.
        container.post { container.findViewById<View>(tabs.first().first).requestFocus() }
        panelViewModel?.scheduleHide()
        return true
    }

    private fun hidePanel(): Boolean {
        if (container.visibility != View.VISIBLE) return false
        container.visibility = View.GONE
        panelViewModel?.cancelHide()
        panelViewModel?.isPanelShown = false
        panelViewModel?.panelMessage?.value = "setting_close_action"
        playerViewModel?.settingPanelVisible?.value = false
        return true
    }

    override fun handleKeyDown(): Boolean = showPanel()

    override fun handleKeyMenu(): Boolean = showPanel()

    override fun handleKeyBack(): Boolean = hidePanel()

    /**
     * While the bar is open, long-press seeking is reported as handled; while it is closed, false
     * is returned.
     */
    override fun handleLongKeyStart(isLeft: Boolean): Boolean = container.visibility == View.VISIBLE

    override fun handleLongKeyEnd(): Boolean = container.visibility == View.VISIBLE

    /**
     * 面板展示时，OK、上、左、右交给焦点移动，不再传给播放逻辑。
     */
    override fun interceptKey(key: Int): Boolean {
        // A down key is not taken here; if it reaches handleKeyDown, showPanel returns false
        // because the bar is already visible.
        if (container.visibility != View.VISIBLE) return false
        if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_DPAD_UP ||
            key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT
        ) {
            panelViewModel?.scheduleHide()
            return true
        }
        return false
    }
}
