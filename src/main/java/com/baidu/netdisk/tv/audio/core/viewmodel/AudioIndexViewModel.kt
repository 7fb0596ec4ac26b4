/*
 * Holds the state of the audio player's setting panels as LiveData that views observe and post to.
 * panelIndex drives visibility: 0 hides the panels and any other value shows one.
 * schedulePanelHide, also reached through onPanelInteract and reset, cancels any pending hide and
 * posts a new one. Ten seconds after the last such call, panelIndex returns to 0. The focus
 * target, setting action and focused item index are exposed only as the mutable LiveData objects
 * themselves.
 */
package com.baidu.netdisk.tv.audio.core.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * 选集、倍速、清晰度等面板切换状态
 */
class AudioIndexViewModel : ViewModel() {

    /**
     * The same object getPanelVisibility returns, so a value posted through either name reaches
     * both.
     */
    val panelIndex = MutableLiveData<Int>()
    val panelName = MutableLiveData<String>()
    /**
     * Set only through setPanelShowing and never updated from panelIndex, so the two can disagree.
     */
    var isPanelShown: Boolean = false

    private var selectedPanel = "decode_panel"

    /**
     * 各设置面板的默认焦点
     */
    val defaultFocus = MutableLiveData<SettingPanelDefaultFocus>(SettingPanelDefaultFocus(-1, -1, -1, -1))

    /**
     * Bound to the main looper so the hide runnable sets panelIndex on the main thread, as
     * LiveData.setValue requires.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 延时后将面板索引重置为 0
    private val hidePanelRunnable: Runnable = Runnable { panelIndex.value = 0 }

    /**
     * 保存选中的选集
     */
    val anthologyPanelState = MutableLiveData<Int>()

    /**
     * 清晰度
     */
    val clarityPanelState = MutableLiveData<Int>()

    fun schedulePanelHide() {
        // Removing first keeps at most one pending hide. For example, calls at 0 s and 4 s hide
        // the panel at 14 s, not at 10 s.
        mainHandler.removeCallbacks(hidePanelRunnable)
        mainHandler.postDelayed(hidePanelRunnable, 10 * 1000L)
    }

    /**
     * 设置面板的动作（如 setting_anthology_action、setting_close_action）
     */
    private val settingAction = MutableLiveData<String>()

    /**
     * 设置面板之上需要获得焦点的视图
     */
    private val focusTarget = MutableLiveData<FocusTarget>()

    /**
     * 选集中获得焦点的条目序号（从 1 开始）
     */
    private val audioIndex = MutableLiveData<Int>()

    fun getSettingAction(): MutableLiveData<String> = settingAction

    /** 0 隐藏面板，其他值显示面板 */
    fun getPanelVisibility(): MutableLiveData<Int> = panelIndex

    fun getFocusTarget(): MutableLiveData<FocusTarget> = focusTarget

    fun setPanelShowing(showing: Boolean) {
        isPanelShown = showing
    }

    /**
     * Null until a value has been set on audioIndex.
     */
    fun getAudioIndex(): Int? = audioIndex.value

    fun getAudioIndexObservable(): MutableLiveData<Int> = audioIndex

    /** 面板内有操作：重新开始隐藏倒计时 */
    fun onPanelInteract() = schedulePanelHide()

    /** 焦点回到面板条目：重新开始隐藏倒计时 */
    fun reset() = schedulePanelHide()

    class FocusTarget(private val viewId: Int) {
        fun getViewId(): Int = viewId
    }
}
