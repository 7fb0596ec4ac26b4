/*
 * Shows the player's error message in the centre of the screen and hides it when the current audio
 * file changes. Both observers share one TextView. An error sets the text and reveals it, and any
 * new current-file value hides it again, so the message stays up until playback moves on.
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
 * 错误层：播放出错时在中间显示错误文案，换到别的音频后收起
 */
class AudioErrorHandleLayer(context: Context) : BaseLogicLayer(context) {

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
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ).apply { setMargins(UiScale.scaleDesignWidth(48), UiScale.scaleDesignHeight(72), UiScale.scaleDesignWidth(48), 0) })
        textView = text
        // Each error overwrites the previous text; nothing is queued, so only the latest error is
        // visible.
        viewModel.audioErrorLiveData.observe(activity) { error ->
            text.text = error.resolveErrorMessage(context)
            text.visibility = View.VISIBLE
        }
        // The emitted file itself is ignored; any emission hides the error, including the value
        // LiveData redelivers when this observer first attaches.
        viewModel.currentAudioFileLiveData.observe(activity) {
            text.visibility = View.GONE
        }
    }
}
