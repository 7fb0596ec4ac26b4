/*
 * Builds a full-width horizontal grid of the folder's audio files just above the bottom edge,
 * hidden until the setting action selects the anthology entry. bindContentView wires three
 * observers, all bound to the hosting AudioPlayerActivity's lifecycle. The file list refills the
 * shared objectAdapter. The current file tells the presenter which fsid to mark and then redraws
 * every row. The setting action toggles the grid's visibility. A click passes the row position
 * straight to setCurrentIndex, so row order must match the ViewModel's file order.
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
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HorizontalGridView
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.view.controller.AnthologyItemBridgeAdapter
import com.baidu.netdisk.tv.audio.view.controller.layer.anthology.AnthologyItemLayer

/**
 * 选集层：设置面板选中“选集”时在底部列出文件夹内的音频，点击切换播放
 */
class AudioAnthologyLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Kept as a field because the current-file observer updates its fsid before asking for a
     * redraw; the adapter renders every item through it.
     */
    private val presenter = AnthologyItemLayer()
    private val objectAdapter = ArrayObjectAdapter(presenter)
    private var listView: HorizontalGridView? = null

    override fun dispatchMessage(msg: Message) {
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // With any other host the layer gets no view and no observers.
        val activity = context as? AudioPlayerActivity ?: return
        val playerViewModel = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        val grid = HorizontalGridView(context)
        grid.visibility = View.GONE
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
        )
        params.bottomMargin = UiScale.scaleDesignHeight(140)
        rootLayout.addView(grid, params)
        listView = grid
        val bridgeAdapter = AnthologyItemBridgeAdapter(objectAdapter)
        bridgeAdapter.setOnItemClickListener { position -> playerViewModel.setCurrentIndex(position) }
        grid.adapter = bridgeAdapter

        // The list is replaced wholesale, and a null list clears the grid; positions then equal
        // the list indexes that setCurrentIndex expects.
        playerViewModel.originSource.audioFilesLiveData.observe(activity) { files ->
            objectAdapter.clear()
            objectAdapter.addAll(0, files.orEmpty())
        }
        playerViewModel.currentAudioFileLiveData.observe(activity) { file ->
            presenter.updateCurrentFsid(file.fsid)
            // Every row is marked changed, not just the old and new current rows, so each one
            // rebinds against the new fsid.
            objectAdapter.notifyArrayItemRangeChanged(0, objectAdapter.size())
        }
        ViewModelProvider(activity).get(AudioIndexViewModel::class.java).getSettingAction().observe(activity) { action ->
            grid.visibility = if (action == "setting_anthology_action") View.VISIBLE else View.GONE
        }
    }
}
