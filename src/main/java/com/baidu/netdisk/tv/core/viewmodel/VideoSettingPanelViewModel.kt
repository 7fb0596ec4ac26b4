/*
 * Holds the setting panel's UI state as LiveData and runs an auto-hide timer on the main looper.
 * scheduleHide restarts a 10-second countdown that ends by setting panelVisibility to 0, and
 * cancelHide stops it.
 */
package com.baidu.netdisk.tv.core.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VideoSettingPanelViewModel : ViewModel() {
    //显示面板还的标志
    val panelVisibility = MutableLiveData<Int>()
    //panelVisibility的补充状态，用来提供面板ui显示的方式
    val panelMessage = MutableLiveData<String>()
    var isPanelShown = false
    //当前面板显示类型
    var panelType: @PanelType String = "decode_panel"
    val focusState : MutableLiveData<SettingPanelDefaultFocus> =
        MutableLiveData(SettingPanelDefaultFocus(-1,-1,-1,-1,-1,-1))
    val scrollPosition = MutableLiveData<Int>()
    val selectedIndex = MutableLiveData<Int>()
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { panelVisibility.value = 0 }

    fun scheduleHide() {
        // Removing first keeps at most one hide pending, so each call resets the countdown: calls
        // at 0 s and 4 s hide the panel at 14 s.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, 10000L)
    }

    fun cancelHide() {
        handler.removeCallbacks(hideRunnable)
    }

}
