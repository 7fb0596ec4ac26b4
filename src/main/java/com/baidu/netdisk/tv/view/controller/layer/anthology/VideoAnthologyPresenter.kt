/*
 * Binds VideoFile items into focusable anthology cards for a leanback row, showing each file's
 * thumbnail, title and formatted duration. The presenter holds one fsid, set through
 * setPlayingFsid. Each bind compares the item's fsid with it to choose the playing icon, the card
 * background and the thumbnail padding. A new playing fsid only appears on cards bound after it is
 * set, so it must be set before the row is bound or rebound. Each view holder looks up its child
 * views once, when it is created, and is then reused across items.
 */
package com.baidu.netdisk.tv.view.controller.layer.anthology

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.utils.SizeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("VideoAnthologyPresenter")
class VideoAnthologyPresenter : Presenter() {

    /**
     * Fsid of the item currently playing; isPlaying reads it on every bind.
     */
    private var playingFsid: String = ""

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_anthology_item_layout, parent, false)
        return AnthologyItemViewHolder(view)
    }
    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        "onBindViewHolder".d()
        // Other holder or item types are skipped, and the view keeps whatever it showed before.
        if (holder is AnthologyItemViewHolder && item is VideoFile) {
            bindItemView(item, holder)
        }
    }
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    private fun bindItemView(item: VideoFile, holder: AnthologyItemViewHolder) {
        "initItemView".d()
        // Clears the thumbnail first so a recycled card does not keep the previous item's image
        // while the new one loads.
        holder.thumb.setImageResource(android.R.color.transparent)
        ImageLoader.getInstance().load(
            null,
            PreloadItem(item.serverPath, item.md5),
            0,
            0,
            0,
            true,
            ThumbnailSizeType.LIST_THUMBNAIL_SIZE,
            holder.thumb,
            null
        )
        try {
            holder.apply {
                title.text = item.getTitleWithoutExtension()
            }
        } catch (ex: Throwable) {
        }
        // Text size comes from a design width of 20 scaled by UiScale, and is set again on each
        // bind.
        holder.title.setTextSize(UiScale.scaleDesignWidth(20).toFloat())
        holder.playingIcon
            .setVisibility(
                if (isPlaying(item.fsid))
                    View.VISIBLE
                else
                    View.GONE
            )
        // The playing card gets its own background drawable and every other card gets the normal
        // one, reset on each bind because holders are recycled.
        val backgroundRes = if (isPlaying(item.fsid))
            R.drawable.video_anthology_item_bg_playing
        else
            R.drawable.video_anthology_item_bg
        holder.normalCard.background = ContextCompat.getDrawable(AppContextHolder.applicationContext, backgroundRes)
        val padding = SizeUtils.dp2px(1f)
        if (isPlaying(item.fsid) && !holder.root.isFocused) {
            // 正在播放且未获得焦点的item，缩略图边距置为1dp
            holder.thumb.setPadding(padding, padding, padding, padding)
        } else {
            holder.thumb.setPadding(0, 0, 0, 0)
        }
        // Reset on every bind so a recycled title does not carry over its selected state.
        holder.title.isSelected = false

        // Visibility is set on every bind, VISIBLE or GONE, because holders are recycled and may
        // have shown another item's duration.
        val hasLength = item.getFormattedDuration().isNotEmpty()
        if (hasLength) {
            holder.durationContainer.visibility = View.VISIBLE
            holder.duration.text = item.getFormattedDuration()
        } else {
            holder.durationContainer.visibility = View.GONE
        }
    }

    fun setPlayingFsid(fsid: String) {
        this.playingFsid = fsid
    }

    /**
     * Plain string equality, so it matches only the exact fsid last passed to setPlayingFsid.
     */
    fun isPlaying(fsid: String): Boolean {
        return playingFsid == fsid
    }

    /**
     * Holds the card's child views, found once by id when the holder is created.
     */
    class AnthologyItemViewHolder(itemView: View) : Presenter.ViewHolder(itemView) {
        val root: View = itemView

        val normalCard: View = itemView.findViewById(R.id.video_anthology_item_normal_card)
        private val thumbContainer: View = itemView.findViewById(R.id.video_anthology_thumb_container)
        val thumb: UIImageView = itemView.findViewById(R.id.video_anthology_item_thumb)
        val title: TextView = itemView.findViewById(R.id.video_anthology_item_title)
        val playingIcon: UIImageView = itemView.findViewById(R.id.video_anthology_item_playing_icon)

        val shadowView: View = itemView.findViewById(R.id.shadow_view)
        val durationContainer: View = itemView.findViewById(R.id.duration_container)
        val duration: TextView = itemView.findViewById(R.id.duration)

        init {
            // Focusable so the card can take D-pad focus; pressing down moves focus to the view
            // with id anthology.
            itemView.isFocusable = true
            playingIcon.visibility = View.GONE
            itemView.nextFocusDownId = R.id.anthology
        }
    }
}
