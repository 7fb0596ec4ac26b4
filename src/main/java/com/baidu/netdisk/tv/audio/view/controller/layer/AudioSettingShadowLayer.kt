/*
 * Shows a full-screen overlay exactly while AudioPlayerViewModel.getSettingPanelShowing is true
 * and hides it when that value is false. Messages are ignored. The overlay's look and its starting
 * visibility come from the layout file.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.Context
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider

import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer

/**
 * 设置面板显示时展示的遮罩层
 */
class AudioSettingShadowLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Null until bindContentView runs, so the observer writes to it through a safe call.
     */
    private var root: View?=null

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Inflated without attaching, then given full-screen params and added to the root.
        root = LayoutInflater.from(context).inflate(R.layout.audio_setting_pannel_shadow, rootLayout, false)
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        root?.layoutParams = params
        rootLayout.addView(root)
        initObserver()
    }

    private fun initObserver() {
        // Outside an AudioPlayerActivity, no observer is registered and the overlay keeps its
        // layout-defined visibility.
        val activity = (context as? AudioPlayerActivity) ?: return
        ViewModelProvider(activity).get(AudioPlayerViewModel::class.java).apply {
            getSettingPanelShowing().observe(activity){
                root?.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }
}
