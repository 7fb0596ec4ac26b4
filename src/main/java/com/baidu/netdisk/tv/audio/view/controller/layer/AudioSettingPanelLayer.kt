/*
 * Builds a settings panel with two tabs, anthology and speed, anchored to the bottom of the player
 * root, and shows or hides it in response to keys, messages and view-model LiveData. Focusing a
 * tab saves it as the current tab in AppConfig, reports a statistics event and publishes an action
 * string through AudioIndexViewModel.getSettingAction. Hiding publishes "setting_close_action" and
 * writes false to AudioPlayerViewModel.getSettingPanelShowing, which the shadow layer observes.
 * Showing works only after message 20001 has set isOppenPanel, and it puts focus back on the saved
 * tab. While the panel is visible, the layer claims the D-pad and long-press keys.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.audio.view.audiocontrolpanel.ControlPanelLayout
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.ui.view.widget.UITextView
import com.torsavio.kotlin.extension.Tag

@Tag("AudioSettingPannelLayer")
class AudioSettingPanelLayer(context: Context) : BaseLogicLayer(context) {
    /**
     * Lateinit and assigned in bindContentView, so any handler that reads it before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: View
    /**
     * True after each hide, so focusedStyle skips the focus background for the first tab focus
     * after a show. Later focus changes do get it.
     */
    private var isFirstTime = true
    /**
     * Set only by message 20001 and never cleared here. Until it is set, handleShowContentPanel
     * refuses to show the panel.
     */
    private var isOppenPanel = false
    override fun bindContentView(rootView: ViewGroup) {
        super.bindContentView(rootView)
        // attachToRoot is false so the view can be added below with the custom bottom-gravity
        // params.
        container =
            LayoutInflater.from(context).inflate(R.layout.audio_setting_panel, rootView, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // Indents the panel on the left by one control-panel item height and lifts it from the
        // bottom by the header height.
        params.setMargins(
            ControlPanelLayout.getPanelItemHeight(),
            0,
            0,
            ControlPanelLayout.getPanelHeaderHeight()
        )
        rootView.addView(container, params)
        val list =
            listOf(container.findViewById<TextView>(R.id.anthology), container.findViewById<TextView>(R.id.speed))
        ControlPanelLayout.applyTabStyle(
            tabs = list
        )
        // Both calls use container, so they must run after the inflation above.
        bindFocusListener()
        initObserver()
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // Resets the saved tab, so the next show focuses anthology whatever tab was last used.
            10003 -> {
                AppConfig.getInstance().putString(
                    "audio_current_setting_panel_tab",
                    "anthology_tab"
                )
            }
            20001 -> {
                isOppenPanel = true
            }
            // Hides the panel. If the context is not an AudioPlayerActivity, no view model is
            // available and the message is ignored.
            10006 -> {
                val audioViewModel = if (context is AudioPlayerActivity) {
                    ViewModelProvider(context).get(AudioIndexViewModel::class.java)
                } else {
                    return
                }
                handleHideContentPanel(audioViewModel)
            }
        }
    }

    private fun bindFocusListener() {
        // If the context is not an AudioPlayerActivity, neither tab gets a focus listener.
        val panel = if (context is AudioPlayerActivity) ViewModelProvider(context).get(
            AudioIndexViewModel::class.java
        ) else return
        //选集监听
        container.findViewById<View>(R.id.anthology).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // focusedStyle first resets both tabs to white text with no underline, then this
                // tab's choice is saved for initFocus.
                focusedStyle(v)
                AppConfig.getInstance().putString(
                    "audio_current_setting_panel_tab",
                    "anthology_tab"
                )
                UBCStatistics.reportEvent(
                    "5474",
                    "home",
                    "display",
                    "audio_page",
                    "xuanji_display",
                    AccountInfo.getLevel().toString()
                )
                AccountInfo.getLevel()

                // Publishes the anthology action for observers of getSettingAction.
                // ViewModelProvider returns the same AudioIndexViewModel instance for the
                // activity, so onPanelInteract reaches the same model as panel.
                panel.getSettingAction().value = "setting_anthology_action"
                (context as? AudioPlayerActivity)?.let { ViewModelProvider(it).get(AudioIndexViewModel::class.java).onPanelInteract() }
            } else {
                // On blur, the tab gets blue text and a visible underline, so the last focused tab
                // stays marked while focus is elsewhere.
                singleSelected(R.id.anthology, R.id.anthology_line)
                v.background = null
            }
        }

        // Same flow as the anthology tab, but it saves "speed_tab", reports "beisu_display" and
        // publishes "setting_speed_action".
        container.findViewById<View>(R.id.speed).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                    focusedStyle(v)
                    AppConfig.getInstance().putString(
                        "audio_current_setting_panel_tab",
                        "speed_tab"
                    )
                    UBCStatistics.reportEvent(
                        "5474",
                        "home",
                        "display",
                        "audio_page",
                        "beisu_display",
                        AccountInfo.getLevel().toString()
                    )
                    panel.getSettingAction().value = "setting_speed_action"
                    (context as? AudioPlayerActivity)?.let { ViewModelProvider(it).get(AudioIndexViewModel::class.java).onPanelInteract() }
                }else {
                singleSelected(R.id.speed, R.id.speed_line)
                v.background = null
            }
        }
    }

    private fun initObserver() {
        // Without an AudioPlayerActivity, no observers are registered and the panel reacts only to
        // keys and messages.
        val audioViewModel = if (context is AudioPlayerActivity) ViewModelProvider(context).get(
            AudioIndexViewModel::class.java
        ) else return
        val activity = (context as? AudioPlayerActivity) ?: return

        audioViewModel.getPanelVisibility().observe(activity) {
            // A value of 0 hides the panel. Any other value tries to show it, and that can still
            // be refused by the guards in handleShowContentPanel.
            if (it == 0) { handleHideContentPanel(audioViewModel) } else {
                handleShowContentPanel()
            }
        }

        audioViewModel.getFocusTarget().observe(activity) { focusTarget ->
            val id = focusTarget.getViewId()
            // -1 means no target. Otherwise pressing D-pad up from the speed tab moves focus to
            // that view id.
            if (id != -1)
                container.findViewById<View>(R.id.speed).nextFocusUpId = id
        }

        // A hide event from the player view model closes the panel the same way as the back key.
        ViewModelProvider(activity).get(AudioPlayerViewModel::class.java).getHidePanelEvent().observe(
            activity,
            Observer {
                handleHideContentPanel(audioViewModel)
            }
        )
    }

    /**
     * 恢复之前选中的标签焦点
     */
    private fun initFocus() {
        // Defaults to "anthology_tab" when nothing is saved. Any other saved value focuses the
        // speed tab.
        val backPanelTab =
            AppConfig.getInstance().getString("audio_current_setting_panel_tab", "anthology_tab")
        if (backPanelTab == "anthology_tab") {
            container.findViewById<UITextView>(R.id.anthology).requestFocus()
        } else {
            container.findViewById<UITextView>(R.id.speed).requestFocus()
        }
    }

    /**
     * Gives a tab the unselected look: white text and the underline set to GONE.
     */
    private fun selectActive(textId: Int, lineId: Int) {
        val text = container.findViewById<TextView>(textId)
        text.setTextColor(container.context.resources.getColor(R.color.white))
        container.findViewById<View>(lineId).visibility = View.GONE
    }

    private fun noneSelected() {
        selectActive(R.id.anthology, R.id.anthology_line)
        selectActive(R.id.speed, R.id.speed_line)
    }

    private fun focusedStyle(v: View) {
        // Example: on a show, initFocus focuses anthology while isFirstTime is true, so no
        // background is drawn. Pressing right to the speed tab then draws the background.
        if (!isFirstTime) {
            v.background = ContextCompat.getDrawable(
                AppContextHolder.getApplicationContext(),
                R.drawable.media_setting_item_focus_bg
            )
        }
        isFirstTime = false
        noneSelected()
    }

    /**
     * 设置界面选中
     */
    private fun singleSelected(textId: Int, lineId: Int) {
        val text = container.findViewById<TextView>(textId)
        // Together with the visible underline, this is the selected look. It is the reverse of
        // selectActive.
        text.setTextColor(context.resources.getColor(R.color.color_06A7FF))
        container.findViewById<View>(lineId).visibility = View.VISIBLE
    }

    private fun handleHideContentPanel(
        audioViewModel: AudioIndexViewModel
    ): Boolean {
        // Returns false when the panel is already hidden, so handleKeyBack leaves the back key
        // unconsumed.
        if (container.visibility == View.GONE) return false
        container.visibility = View.GONE
        audioViewModel.setPanelShowing(false)
        // LiveData.setValue must run on the main thread.
        audioViewModel.getSettingAction().setValue("setting_close_action")
        setFlagToVm(false)
        // Makes the next show's first automatic focus skip the focus background again.
        isFirstTime = true
        return true
    }

    private fun handleShowContentPanel(): Boolean {
        if (container.visibility == View.VISIBLE) return false
        // Both guards return false, so the down and menu keys are not consumed in these cases.
        if (!isOppenPanel) return false
        container.visibility = View.VISIBLE

        setFlagToVm(true)
        // Deferred to a later turn of the message queue, so the views that just became visible can
        // take focus after layout.
        container.post {
            initFocus()
        }
        (context as? AudioPlayerActivity)?.let { ViewModelProvider(it).get(AudioIndexViewModel::class.java).onPanelInteract() }
        return true
    }

    /**
     * 对面板状态进行标记
     */
    private fun setFlagToVm(isShow: Boolean) {
        (context as? AudioPlayerActivity)?.let {
            // AudioSettingShadowLayer observes this value to show or hide its overlay.
            ViewModelProvider(it).get(AudioPlayerViewModel::class.java).getSettingPanelShowing().value = isShow
        }
    }

    /**
     * Returns false when there is no AudioPlayerActivity, which leaves back handling to others.
     */
    override fun handleKeyBack(): Boolean {
        return handleHideContentPanel(
            (context as? AudioPlayerActivity)?.let {
                ViewModelProvider(
                    it
                ).get(AudioIndexViewModel::class.java)
            } ?: return false
        )
    }

    /**
     * The down key and the menu key both open the panel through the same guarded path.
     */
    override fun handleKeyDown(): Boolean {
        return handleShowContentPanel()
    }

    override fun handleKeyMenu(): Boolean {
        return handleShowContentPanel()
    }

    /**
     * Reports the long press as handled only while the panel is visible.
     */
    override fun handleLongKeyStart(isLeft: Boolean): Boolean {
        //如果面板处于激活状态
        return container.visibility == View.VISIBLE
    }

    override fun handleLongKeyEnd(): Boolean {
        //如果面板处于激活状态
        return container.visibility == View.VISIBLE
    }

    /**
     * Claims center, up, left and right only while the panel is visible. Down and every other key
     * are never intercepted here.
     */
    override fun interceptKey(keyCode: Int): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, -> {
                //设置、当前为隐藏状态，不拦截
                if (container.visibility != View.VISIBLE) {
                    return false
                } else {
                    return true
                }
            }
        }
        return false
    }
}
