/*
 * Builds a bottom-left row with one panel item per SpeedUpRate value, shown only while the setting
 * action is the speed entry. The items are created once at bind time, in the enum's declaration
 * order. Each click hands its own rate to setTargetSpeed. Nothing here marks which speed is
 * currently active.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import android.widget.LinearLayout
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.view.audiocontrolpanel.AudioControlPanelItem

/**
 * 倍速层：设置面板选中“倍速”时列出各档倍速，点击设为目标倍速
 */
class AudioSpeedLayer(context: Context) : BaseLogicLayer(context) {

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val activity = context as? AudioPlayerActivity ?: return
        val playerViewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.visibility = View.GONE
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        // The row wraps its content, unlike the full-width anthology grid, so this left margin is
        // what places it horizontally.
        params.leftMargin = UiScale.scaleDesignWidth(48)
        params.bottomMargin = UiScale.scaleDesignHeight(140)
        rootLayout.addView(row, params)
        // Each label is the rate's value followed by "x"; a value of 1.5 reads "1.5x".
        SpeedUpRate.values().forEach { rate ->
            val item = AudioControlPanelItem(context)
            item.setContent("${rate.value}x")
            item.setOnClickListener { playerViewModel.setTargetSpeed(rate) }
            row.addView(item, LinearLayout.LayoutParams(UiScale.scaleDesignWidth(140), UiScale.scaleDesignHeight(70)))
        }
        // Any other action, null included, hides the row; speed and anthology key off different
        // strings, so these observers never show both panels together.
        ViewModelProvider(activity).get(AudioIndexViewModel::class.java).getSettingAction().observe(activity) { action ->
            row.visibility = if (action == "setting_speed_action") View.VISIBLE else View.GONE
        }
    }
}
