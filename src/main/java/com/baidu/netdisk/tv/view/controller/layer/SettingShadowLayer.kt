/*
 * Covers the player with a full-size shadow view whose visibility follows
 * VideoPlayerViewModel.settingPanelVisible: it is shown on true and gone on false. bindContentView
 * adds the view before subscribing, and no messages are handled.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

class SettingShadowLayer(context: Context) : BaseLogicLayer(context) {

    private var shadowView: View? = null

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated unattached, then given match-parent params so it fills the root layout.
        shadowView = LayoutInflater.from(context).inflate(R.layout.video_setting_pannel_shadow, rootLayout, false)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        shadowView?.layoutParams = layoutParams

        rootLayout.addView(shadowView)

        observeViewModel()
    }

    private fun observeViewModel() {
        // Outside a VideoPlayerActivity nothing observes, so the shadow keeps the visibility it
        // was inflated with.
        val videoPlayerActivity = context as? VideoPlayerActivity ?: return
        val viewModelProvider = ViewModelProvider(videoPlayerActivity)
        val playerViewModel = viewModelProvider.get(VideoPlayerViewModel::class.java)

        // The observer is bound to the activity's lifecycle, so updates stop once the activity is
        // destroyed.
        playerViewModel.settingPanelVisible.observe(videoPlayerActivity){
            if (it){
                shadowView?.visibility = View.VISIBLE
            } else {
                shadowView?.visibility = View.GONE
            }
        }
    }
}
