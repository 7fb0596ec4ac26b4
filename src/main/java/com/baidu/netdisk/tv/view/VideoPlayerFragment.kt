package com.baidu.netdisk.tv.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.keyboard.KeyBoardConverter
import com.baidu.netdisk.tv.core.model.ISource
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.controller.VideoMediaLayerGroup
import com.baidu.netdisk.tv.view.controller.base.BaseMediaLayerGroup
import com.baidu.netdisk.tv.view.controller.layer.VastPlayLogicController
import com.baidu.netdisk.util.ToastHelper
import com.torsavio.kotlin.extension.Tag

/**
 * Hosts the video player UI: the layer group with the play logic in front of it; with no source
 * there is nothing to play, so the hosting activity is closed.
 */
@Tag("VideoPlayerFragment")
class VideoPlayerFragment(
    private val source: ISource? = null
) : Fragment() {

    private var mediaLayerGroup: BaseMediaLayerGroup? = null

    private var keyBoardConverter: KeyBoardConverter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_video_player, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (source != null) {
            (activity as? VideoPlayerActivity)?.acquireStatRecorder()?.putClientTime("fragment_create_view", System.currentTimeMillis())
            initView(view as ViewGroup, source)
        } else {
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        mediaLayerGroup?.onViewResume()
    }

    override fun onPause() {
        super.onPause()
        mediaLayerGroup?.onViewPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaLayerGroup?.onViewDestroy()
    }

    private fun initView(rootView: ViewGroup, source: ISource) {
        val activity = activity ?: return
        val viewModel = ViewModelProvider(activity).get(VideoPlayerViewModel::class.java)
        val mediaLayerGroup = VideoMediaLayerGroup(activity, this)
        this.mediaLayerGroup = mediaLayerGroup
        // The play logic goes in first, so it gets every message before the view layers.
        mediaLayerGroup.addLogicLayer(VastPlayLogicController(activity))
        mediaLayerGroup.prepare()
        mediaLayerGroup.getContentView().layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.addView(mediaLayerGroup.getContentView())
        keyBoardConverter = KeyBoardConverter(mediaLayerGroup)
        // The source's list decides what plays: an empty list or no current file closes the page,
        // otherwise the view model starts on the file the source was opened with.
        source.loadItems(activity).observe(viewLifecycleOwner) {
            if (it.isEmpty() || source.getCurrentIndex() == -1) {
                ToastHelper.showCenterToast(activity, "暂无可播放数据")
                activity.finish()
            } else {
                viewModel.selectSource(source.getCurrentIndex())
            }
        }
    }

    fun handleOnKeyDownEvent(keyCode: Int, event: KeyEvent?): Boolean {
        return keyBoardConverter?.dispatchKeyDown(keyCode, event) ?: false
    }

    fun handleOnKeyUpEvent(keyCode: Int, event: KeyEvent?): Boolean {
        return keyBoardConverter?.dispatchKeyUp(keyCode, event) ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mediaLayerGroup?.release()
    }
}
