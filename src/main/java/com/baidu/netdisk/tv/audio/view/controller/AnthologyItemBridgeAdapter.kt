/*
 * Binds each item view of a leanback list of audio files and attaches click and focus behaviour to
 * it. On bind, it sets the view's upward focus target to a key from
 * AnthologyFocusHelper.computePageKey, built from the item's 1-based position and the list size.
 * It then forwards clicks, as the adapter position, to the callback given to
 * setOnItemClickListener. On focus change, it publishes the focused 1-based index to the
 * activity's AudioIndexViewModel, scales and restyles the item, and colours its title and
 * thumbnail by whether the presenter layer reports the file's fsid as current.
 */
package com.baidu.netdisk.tv.audio.view.controller

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioIndexViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.audio.view.controller.layer.anthology.AnthologyFocusHelper
import com.baidu.netdisk.tv.audio.view.controller.layer.anthology.AnthologyItemLayer
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AnthologyItemBridgeAdapter")
class AnthologyItemBridgeAdapter(
        private val adapter: ObjectAdapter
) : ItemBridgeAdapter(adapter) {
    /**
     * Stays null until setOnItemClickListener is called; a click before that does nothing.
     */
    private var clickListener: ((Int) -> Unit)? = null

    fun setOnItemClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
        super.onBind(viewHolder)
        if (viewHolder == null) return
        // Only holders made by AnthologyItemLayer get the extra behaviour; any other holder keeps
        // just the default binding from super.onBind.
        val holder = viewHolder.viewHolder as? AnthologyItemLayer.AnthologyItemHolder ?: return
        // The position is passed 1-based: item 0 of a 25-item list passes (1, 25).
        val nextFocusUpId = AnthologyFocusHelper.computePageKey(viewHolder.adapterPosition + 1, adapter.size())
        d("position:${viewHolder.adapterPosition}, nextFocusUpId:$nextFocusUpId")
        holder.itemView.setNextFocusUpId(nextFocusUpId)
        // An item that is not an AudioFile still gets its focus-up id, but no click or focus
        // listeners.
        val audioFile = adapter.get(viewHolder.adapterPosition) as? AudioFile ?: return

        // adapterPosition is read when the click happens, not at bind time, so the index matches
        // the holder's current place in the list.
        holder.itemView.setOnClickListener { clickListener?.invoke(viewHolder.adapterPosition) }
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val anthologyViewModel = (holder.itemView.context as? AudioPlayerActivity)?.let {
                ViewModelProvider(it).get(AudioIndexViewModel::class.java)
            }
            anthologyViewModel?.getAudioIndex()
            val anthologyItemLayer = (viewHolder.presenter as? AnthologyItemLayer)

            if (hasFocus) {
                // The index is published 1-based, so focusing the item at position 4 sets 5.
                anthologyViewModel?.getAudioIndexObservable()?.setValue(viewHolder.adapterPosition + 1)
                // A title that is not an EllipsizeTextView counts as not ellipsized and keeps its
                // line limit.
                val isEllipse = (holder.titleText as? EllipsizeTextView)?.isEllipize ?: false
                d("fileName isEllipse:$isEllipse,title:${holder.titleText.text}")
                if (isEllipse) {
                    // The title grows to three lines only while it is focused and truncated;
                    // losing focus sets it back to two lines.
                    holder.titleText.maxLines = 3
                    holder.titleText.invalidate()
                }
                ViewCompat.animate(holder.itemView).scaleX(1.05f).scaleY(1.05f).setDuration(200).start()
                holder.titleText.isSelected = true
                // Focused text uses design size 16, and unfocused text uses 14; both are scaled
                // through UiScale.
                holder.titleText.textSize = UiScale.scaleDesignWidth(16).toFloat()
                holder.shadowView.visibility = View.VISIBLE
            } else {
                ViewCompat.animate(holder.itemView).scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
                holder.titleText.isSelected = false
                holder.titleText.textSize = UiScale.scaleDesignWidth(14).toFloat()
                holder.titleText.maxLines = 2
                holder.titleText.invalidate()
                holder.shadowView.visibility = View.GONE
            }

            // 正在播放的文件标题高亮显示(蓝色)
            val titleTextColor = if (anthologyItemLayer?.isCurrent(audioFile.fsid) == true) {
                R.color.blue_06a7ff
            } else {
                R.color.white
            }
            holder.titleText.setTextColor(
                    ContextCompat.getColor(AppContextHolder.getApplicationContext(), titleTextColor))

            // 正在播放的文件显示播放中缩略图
            if (anthologyItemLayer?.isCurrent(audioFile.fsid) == true) {
                holder.thumb.setImageResource(R.drawable.audio_thumb_playing)
            } else {
                holder.thumb.setImageResource(R.drawable.audio_thumb_normal)
            }
        }
    }
}
