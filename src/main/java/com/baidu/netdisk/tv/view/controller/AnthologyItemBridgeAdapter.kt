/*
 * Binds episode cards in a Leanback list and adds remote-control behavior to each: a focus-up
 * target from computePageRange, a click callback, and focus styling. onBind runs the base binding
 * first, then reads the presenter's AnthologyItemViewHolder and the VideoFile at that position;
 * holders of any other type get none of this behavior. Focus changes reach into the hosting
 * VideoPlayerActivity's VideoSettingPanelViewModel to reset its hide timer and publish the focused
 * index. They also ask the VideoAnthologyPresenter whether this file is playing, which picks the
 * unfocused background and the thumbnail padding. Clicks only reach a caller after
 * setItemClickListener has been called.
 */
package com.baidu.netdisk.tv.view.controller

import android.annotation.SuppressLint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.ArchitectureKernel
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.layer.anthology.computePageRange
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoAnthologyPresenter
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoAnthologyPresenter.AnthologyItemViewHolder
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AnthologyItemBridgeAdapter")
class AnthologyItemBridgeAdapter @SuppressLint("RestrictedApi") constructor(private val adapter : ObjectAdapter) : ItemBridgeAdapter(adapter) {
    /**
     * Receives the adapter position read at click time; it stays null until setItemClickListener
     * is called, so clicks before then do nothing.
     */
    private var itemClickListener : ((Int) -> Unit)? = null

    @SuppressLint("RestrictedApi")
    override fun onBind(viewHolder: ViewHolder?) {
        super.onBind(viewHolder)
        if (viewHolder == null) return
        val videoAnthologyViewHolder = viewHolder.viewHolder as? AnthologyItemViewHolder ?: return
        // computePageRange gets the 1-based position and the total count, e.g. the first of 30
        // items passes (1, 30); its result becomes the view id that pressing up moves focus to.
        val nextFocusUpId = computePageRange(viewHolder.adapterPosition + 1, adapter.size())
        d("position:" + viewHolder.adapterPosition + ", nextFocusUpId:" +  nextFocusUpId)
        videoAnthologyViewHolder.root.nextFocusUpId = nextFocusUpId
        // The item is looked up once per bind; when it is not a VideoFile, the return leaves the
        // click and focus listeners uninstalled for this bind.
        val item = adapter.get(viewHolder.adapterPosition) as? VideoFile ?: return
        videoAnthologyViewHolder.root.setOnClickListener { _ ->
            if (viewHolder.adapterPosition < 0) return@setOnClickListener
            itemClickListener?.invoke(viewHolder.adapterPosition)
        }

        videoAnthologyViewHolder.root.setOnFocusChangeListener { v, hasFocus ->
            val activity = videoAnthologyViewHolder.root.context as? VideoPlayerActivity
            // The ViewModel is fetched from the activity's store on every focus change, so it is
            // the instance the activity shares; any other host context yields null and the panel
            // calls are skipped.
            val videoSettingPanelViewModel = if (activity != null) {
                ViewModelProvider(activity).get(
                    VideoSettingPanelViewModel::class.java
                )
            } else {
                null
            }
            videoSettingPanelViewModel?.scheduleHide()
            val videoAnthologyPresenter = viewHolder.presenter as? VideoAnthologyPresenter
            if (hasFocus) {
                // The index is published 1-based, so focusing position 0 sets 1.
                videoSettingPanelViewModel?.selectedIndex?.value = viewHolder.adapterPosition + 1
                videoAnthologyViewHolder.normalCard.background = ContextCompat.getDrawable(AppContextHolder.applicationContext, R.drawable.video_anthology_item_bg)
                // Only an EllipsizeTextView can report truncation; any other title view keeps its
                // line count when focused.
                val isEllipse = if (videoAnthologyViewHolder.title is EllipsizeTextView) {
                    videoAnthologyViewHolder.title.isEllipize
                } else {
                    false
                }
                d("fileName isEllipse:$isEllipse,title:${videoAnthologyViewHolder.title.text}")
                if (isEllipse) {
                    // A truncated title grows to three lines while focused, and losing focus
                    // resets it to two.
                    videoAnthologyViewHolder.title.maxLines = 3
                    videoAnthologyViewHolder.title.setLineSpacing(5f, 1f)
                    videoAnthologyViewHolder.title.invalidate()
                }
                ViewCompat.animate(videoAnthologyViewHolder.root)
                    .scaleX(1.05f)
                    .scaleY(1.05f)
                    .setDuration(200L)
                    .start()
                videoAnthologyViewHolder.title.isSelected = true
                videoAnthologyViewHolder.shadowView.visibility = View.VISIBLE
            } else {
                ViewCompat.animate(videoAnthologyViewHolder.root)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(200L)
                    .start()
                //判断是否正在播放
                val drawableId = if (videoAnthologyPresenter?.isPlaying(item.fsid) == true) {
                    R.drawable.video_anthology_item_bg_playing
                } else {
                    R.drawable.video_anthology_item_bg
                }
                videoAnthologyViewHolder.normalCard.background = ContextCompat.getDrawable(AppContextHolder.applicationContext,
                    drawableId)
                videoAnthologyViewHolder.title.isSelected = false
                videoAnthologyViewHolder.title.maxLines = 2
                videoAnthologyViewHolder.title.invalidate()
                videoAnthologyViewHolder.shadowView.visibility = View.GONE
            }
            // The 1dp thumbnail inset applies only to the playing item while it is unfocused;
            // every other state sets the padding to zero.
            val padding = ArchitectureKernel.ScreenUtils.dip2px(videoAnthologyViewHolder.root.context, 1F)
            if (videoAnthologyPresenter?.isPlaying(item.fsid) == true && !hasFocus) {
                videoAnthologyViewHolder.thumb.setPadding(padding, padding, padding, padding)
            } else {
                videoAnthologyViewHolder.thumb.setPadding(0, 0, 0, 0)
            }
        }
    }

    fun setItemClickListener(clickListener : (Int) -> Unit){
        this.itemClickListener = clickListener
    }
}
