/*
 * Shows an end-of-playlist tip in the centre of the screen when playback completes and no next
 * audio exists. The play-completed value is the only trigger. hasNext is read at that moment, so a
 * completion that still has a following file keeps the tip hidden.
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

/**
 * 播放结束提示层：最后一首播完时显示提示，重新开始播放后收起
 */
class MediaEndTipLayer(context: Context) : BaseLogicLayer(context) {

    private var textView: TextView? = null

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val activity = context as? AudioPlayerActivity ?: return
        val viewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        val text = TextView(context)
        text.visibility = View.GONE
        text.setTextColor(android.graphics.Color.WHITE)
        // The size is a fixed 24 in sp and is not scaled through UiScale like the margins.
        text.textSize = 24f
        rootLayout.addView(text, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ).apply { setMargins(UiScale.scaleDesignWidth(48), UiScale.scaleDesignHeight(72), UiScale.scaleDesignWidth(48), 0) })
        textView = text
        viewModel.getPlayCompleted().observe(activity) { completed ->
            text.setText(com.baidu.netdisk.tv.audio.R.string.audio_play_end_tip)
            // A null or false value hides the tip, so setting completion back to false when
            // playback restarts clears it.
            text.visibility = if (completed == true && !viewModel.hasNext()) View.VISIBLE else View.GONE
        }
    }
}
