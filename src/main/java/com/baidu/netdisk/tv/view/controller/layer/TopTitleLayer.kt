/*
 * Shows the video title in a bar pinned to the top of the player and shows or hides it on player
 * messages. bindContentView inflates the bar and adds it to the root layout. It then replaces the
 * bar's params with a full-width, top-gravity frame whose top margin is 39dp converted to pixels.
 * Finally it observes the view model's videoFile, so each new file updates the text.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

class TopTitleLayer(context: Context) : BaseLogicLayer(context) {

    private var titleText: TextView? = null

    private var rootView: ViewGroup? = null

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // 10009 and 20001 show the bar and 10008 hides it; any other code, or any call before
            // bindContentView while rootView is null, leaves the bar unchanged.
            10009, 20001 -> rootView?.visibility = View.VISIBLE
            10008 -> rootView?.visibility = View.GONE
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the layout's own root params are not applied; the
        // FrameLayout params set below define its size and position.
        rootView = inflater.inflate(R.layout.video_top_title_layout, null, false) as ViewGroup
        titleText = rootView?.findViewById(R.id.video_title_text)
        rootLayout.addView(rootView)

        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP,
        )
        layoutParams.setMargins(0, ScreenUtils.dip2px(context, 39f), 0, 0)
        rootView?.layoutParams = layoutParams

        observeTitle()
    }

    private fun observeTitle() {
        // Without a VideoPlayerActivity no observer is added, and the title keeps its inflated
        // text.
        val activity = context as? VideoPlayerActivity ?: return
        ViewModelProvider(activity)[VideoPlayerViewModel::class.java].videoFile
            .observe(activity) { file ->
                updateTitle(file)
            }
    }

    private fun updateTitle(file: VideoFile) {
        titleText?.text = file.title
    }
}
