/*
 * Adds a hidden, centred white text view to the player's root layout and drives it from the shared
 * VideoPlayerViewModel. Each playerError value fills in the text and shows it, and each videoFile
 * value hides it again. The layer takes no messages, so all of its behaviour comes from these two
 * observers.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

/**
 * 视频错误处理层：播放出错时在中间显示错误文案，换到别的视频后收起
 */
class VideoErrorHandleLayer(context: Context) : BaseLogicLayer(context) {

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Outside a VideoPlayerActivity the method stops here, so no text view is added and
        // nothing is observed.
        val activity = context as? VideoPlayerActivity ?: return
        val viewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]
        val text = TextView(context)
        text.id = R.id.video_error_text
        text.visibility = View.GONE
        text.setTextColor(Color.WHITE)
        text.textSize = 24f
        rootLayout.addView(text, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER
        ))
        // Both observers are bound to the activity's lifecycle, so they stop when it is destroyed.
        viewModel.playerError.observe(activity) { error ->
            text.text = error.resolveMessage(context)
            text.visibility = View.VISIBLE
        }
        viewModel.videoFile.observe(activity) {
            text.visibility = View.GONE
        }
    }
}
