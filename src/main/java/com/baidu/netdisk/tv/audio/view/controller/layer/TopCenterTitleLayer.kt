/*
 * Shows the current audio file's title in a view placed 140 design units below the top of the root
 * layout. bindContentView inflates and positions the view, then subscribes to the view model's
 * current file and seeking LiveData. Each emitted AudioFile replaces the title text. Message 10008
 * shows the view unless seeking is true, and messages 10009 and 20001 hide it. Seeking true hides
 * it, and seeking false shows it only while preparingLiveData is true. Without an
 * AudioPlayerActivity context, the title is never set.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("TopCenterTitleLayer")
class TopCenterTitleLayer(context: Context):BaseLogicLayer(context) {
    private var rootView: ViewGroup? = null
    private var titleText: TextView? = null

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10008 -> {
                (context as? AudioPlayerActivity)?.let { host ->
                    val viewModel = ViewModelProvider(host).get(AudioPlayerViewModel::class.java)
                  // The return leaves dispatchMessage, since let is inline, so the view stays
                  // hidden while seeking.
                  if (viewModel.seekingLiveData.value == true) {
                      return
                  }
                  showView()
                }
            }
            10009,
            20001 -> {
                hideView()
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)

        val inflater = LayoutInflater.from(context)
        // It is inflated without a parent, so the XML root's layout attributes are lost and the
        // FrameLayout params below replace them.
        rootView = inflater.inflate(R.layout.audio_top_center_title_layout, null, false) as ViewGroup
        titleText = rootView?.findViewById(R.id.audio_center_title_text)
        rootLayout.addView(rootView)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        )
        // The top margin is scaled from 140 design-height units by UiScale.
        params.setMargins(0, UiScale.scaleDesignHeight(140), 0, 0)
        rootView?.layoutParams = params
        bindViewModel()
    }

    private fun bindViewModel() {
        (context as? AudioPlayerActivity)?.let { host ->
            val viewModel = ViewModelProvider(host).get(AudioPlayerViewModel::class.java)

            // Every new current file rewrites the title; the previous title is not kept.
            viewModel.currentAudioFileLiveData.observe(host, Observer<AudioFile> { audioFile ->
                updateTitle(audioFile)
            })
            viewModel.seekingLiveData.observe(host, Observer<Boolean> { isSettingPannelShow ->
                onSettingPanelChanged(viewModel, isSettingPannelShow)
            })
        }
    }

    private fun updateTitle(audioFile: AudioFile) {
        titleText?.text = audioFile.title
    }

    private fun onSettingPanelChanged(viewModel: AudioPlayerViewModel, isSettingPannelShow: Boolean) {
        "title---isSettingPannelShow ---- $isSettingPannelShow".d()
        if (isSettingPannelShow) {
            hideView()
        }
        else {
            // When seeking ends, the title reappears only if preparing is true; otherwise its
            // visibility stays unchanged.
            if (viewModel.preparingLiveData.value == true) {
                showView()
            }
        }
    }

    private fun hideView() {
        rootView?.visibility = View.GONE
    }

    private  fun showView() {
        rootView?.visibility = View.VISIBLE
    }
}
