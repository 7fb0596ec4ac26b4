/*
 * Shows a title bar near the top of the player. Its text follows the current audio file's title,
 * and its visibility is driven by messages. dispatchMessage only touches rootView, which stays
 * null until bindContentView inflates it, so messages that arrive earlier are dropped without
 * error.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

/**
 * No visibility is set at bind time, so the bar starts in whatever state the inflated layout
 * declares.
 */
class AudioTopTitleLayer(context: Context) : BaseLogicLayer(context) {

    private var rootView: ViewGroup? = null
    private var titleView: TextView? = null

    /**
     * Codes 10009 and 20001 both show the title bar and 10008 hides it; any other code is ignored.
     */
    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10009 -> rootView?.visibility = View.VISIBLE
            10008 -> rootView?.visibility = View.GONE
            20001 -> rootView?.visibility = View.VISIBLE
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated without a parent, so the root's XML layout params are dropped; the params set
        // below give full width, top gravity and a 39dp top margin.
        rootView = LayoutInflater.from(context).inflate(R.layout.audio_top_title_layout, null, false) as ViewGroup
        titleView = rootView?.findViewById(R.id.audio_title_text)
        // The view is added first and its params are replaced afterwards; assigning layoutParams
        // to an attached view requests a new layout with the new values.
        rootLayout.addView(rootView)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        // The 39 is converted from dp with ScreenUtils, while the other layers scale design pixels
        // through UiScale.
        layoutParams.setMargins(0, ScreenUtils.dip2px(context, 39f), 0, 0)
        rootView?.layoutParams = layoutParams
        observeTitle()
    }

    private fun observeTitle() {
        // Only an AudioPlayerActivity host gets the title; with any other context the text is
        // never set.
        val activity = context as? AudioPlayerActivity ?: return
        val vm = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        vm.currentAudioFileLiveData.observe(activity) {
            // The title is written through a safe call, so a layout without audio_title_text
            // leaves the bar blank.
            titleView?.text = it.title
        }
    }
}
