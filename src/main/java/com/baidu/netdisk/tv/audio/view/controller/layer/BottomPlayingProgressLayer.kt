/*
 * Shows a "position/total" line near the bottom of the root layout and keeps it in step with the
 * activity's AudioPlayerViewModel. bindContentView inflates and places the view, then
 * bindViewModel subscribes to progress, duration and seeking LiveData. Position and total are
 * cached in two fields, so an update to either one rewrites the whole text. Visibility is set from
 * two directions: dispatched messages and the seeking LiveData. When the context is not an
 * AudioPlayerActivity, nothing is observed and messages 10008 never show the view.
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
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.baidu.netdisk.utils.DateFormatUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("BottomPlayingProgressLayer")
class BottomPlayingProgressLayer(context: Context):BaseLogicLayer(context) {
    private var rootView: ViewGroup? = null // 进度—— 开始时间/总时长
    private var progressText: TextView? = null // 展示进度的views
    private var currentProgress = 0
    private var totalDuration = 0

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            10008 -> {
                (context as? AudioPlayerActivity)?.let { host ->
                    val viewModel = ViewModelProvider(host).get(AudioPlayerViewModel::class.java)
                    // The return exits dispatchMessage itself, because let is inline, so while
                    // seeking is true message 10008 leaves the view as it is.
                    if (viewModel.seekingLiveData.value == true) {
                        return
                    }
                    showView()
                }
            }
            // Messages 10009 and 20001 hide the view whatever the seeking or preparing state is.
            10009,
            20001 -> {
                hideView()
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        val inflater = LayoutInflater.from(context)
        // Because it is inflated without a parent, the XML root's layout attributes are dropped,
        // so the params below must be set by hand after addView.
        rootView = inflater.inflate(R.layout.audio_bottom_center_progress_layout, null, false) as ViewGroup
        progressText = rootView?.findViewById(R.id.audio_progress_text)
        rootLayout.addView(rootView)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        // The bottom margin is 96 design-height units, converted by UiScale so the offset scales
        // with the screen.
        params.setMargins(0, 0, 0, UiScale.scaleDesignHeight(96))

        rootView?.layoutParams = params
        bindViewModel()
    }

    private fun bindViewModel() {
        (context as? AudioPlayerActivity)?.let { host ->
            val viewModel = ViewModelProvider(host).get(AudioPlayerViewModel::class.java)
            // Progress and duration come in separate streams, so either one can arrive first;
            // until the other arrives, its half of the text shows the formatted 0.
            viewModel.adProgressLiveData.observe(host, Observer<Int>{ progress ->
                updateProgress(viewModel, progress)
            })

            viewModel.vastDurationLiveData.observe(host, Observer<Int> {
                updateTotal(it)
            })
            viewModel.seekingLiveData.observe(host, Observer<Boolean> { show ->
                onSettingPanelChanged(viewModel, show)
            })
        }
    }

    private  fun  updateProgress(viewModel: AudioPlayerViewModel, progress: Int) {
        "更新当前的进度----$progress".d()
        // While loadingLiveData is true, progress ticks are dropped and currentProgress keeps its
        // last value, so the text does not jump during buffering.
        if (viewModel.loadingLiveData.value == true) {
            return
        }
        currentProgress = progress
        updateProgressText()
    }

    private fun updateTotal(total: Int) {
        totalDuration = total
        updateProgressText()
    }

    private fun onSettingPanelChanged(viewModel: AudioPlayerViewModel, show: Boolean) {
        "progress---isSettingPannelShow ---- $show".d()
        if (show) {
            hideView()
        }
        else {
            // When seeking turns false, the view comes back only if preparingLiveData is true;
            // otherwise it keeps whatever visibility it last had.
            if (viewModel.preparingLiveData.value == true) {
                showView()
            }
        }
    }

    private fun updateProgressText() {
        // Both halves go through the same formatter, for example currentProgress 30 and
        // totalDuration 200 give formatDuration(30) + "/" + formatDuration(200).
        val progress = "${DateFormatUtils.formatDuration(currentProgress)}/${DateFormatUtils.formatDuration(totalDuration)}"
        progressText?.text = progress
    }

    private fun hideView() {
        rootView?.visibility = View.GONE
    }

    private  fun showView() {
        rootView?.visibility = View.VISIBLE
    }
}
