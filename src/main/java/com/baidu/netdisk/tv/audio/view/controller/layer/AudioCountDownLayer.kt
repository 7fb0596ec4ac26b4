/*
 * Shows a text at the top right naming the next audio once playback is within the last 10 of the
 * total duration. Each position update recomputes the remaining time as total minus position and
 * reads the next file again. No state is stored beyond the view, so visibility always follows the
 * latest tick.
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
 * 下一首提示层：距结束不到 10 秒且有下一首时，在右上角显示下一首的标题
 */
class AudioCountDownLayer(context: Context) : BaseLogicLayer(context) {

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
        text.textSize = UiScale.scaleDesignWidth(20).toFloat()
        rootLayout.addView(text, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END
        ).apply { setMargins(UiScale.scaleDesignWidth(48), UiScale.scaleDesignHeight(72), UiScale.scaleDesignWidth(48), 0) })
        textView = text
        viewModel.currentPosition().observe(activity) { position ->
            val remaining = viewModel.getTotalDuration() - position
            val next = viewModel.getNextAudioFile()
            // A total of 0 does not count as near the end, and the range also rejects a negative
            // remainder when the position runs past the total. Example: total 200 and position 193
            // give remaining 7, so the text shows; position 189 gives 11, so it hides.
            if (next != null && viewModel.getTotalDuration() > 0 && remaining in 0..10) {
                text.text = context.getString(com.baidu.netdisk.tv.audio.R.string.audio_count_down_next, next.title)
                text.visibility = View.VISIBLE
            } else {
                text.visibility = View.GONE
            }
        }
    }
}
