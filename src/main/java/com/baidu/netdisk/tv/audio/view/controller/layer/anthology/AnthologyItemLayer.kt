/*
 * Leanback presenter for rows in the audio anthology list: it inflates each row, sizes it from
 * scaled design dimensions, and shows its title. The row whose fsid equals the stored current fsid
 * gets a blue title and the playing thumbnail, and every other row gets a white title and the
 * normal thumbnail. The stored fsid is read only during binding, so rows bound before
 * updateCurrentFsid keep their old look until they are bound again.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer.anthology

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.model.AudioFile
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AudioAnthologyPresenter")
class AnthologyItemLayer : Presenter() {

    /**
     * Compared with each item's fsid on every bind to pick the single highlighted, playing row.
     */
    private var currentFsid: String = ""

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        "onBindViewHolder".d()
        // Holders or items of any other type are silently left unbound.
        if (viewHolder is AnthologyItemHolder && item is AudioFile) {
            initItemView(item, viewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val relativeLayout = LayoutInflater.from(parent.context).inflate(R.layout.audio_anthology_item_layout, parent, false)
        return AnthologyItemHolder(relativeLayout)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
    }

    /**
     * Child views are looked up once per inflated row and reused across rebinds.
     */
    class AnthologyItemHolder(val itemView: View) : Presenter.ViewHolder(itemView) {
        private val normalCard: View
        val thumb: UIImageView
        val titleText: TextView
        val shadowView: View
        init {
            normalCard = itemView.findViewById(R.id.audio_anthology_item_normal_card)
            thumb = itemView.findViewById(R.id.audio_anthology_item_thumb)
            titleText = itemView.findViewById(R.id.audio_anthology_item_title)
            shadowView = itemView.findViewById(R.id.shadow_view)
            itemView.isFocusable = true
            // Pressing down from any row moves focus to the view with id anthology.
            itemView.nextFocusDownId = R.id.anthology
        }
    }

    private fun initItemView(audioFile: AudioFile, holder: AnthologyItemHolder) {
        "initItemView".d()
        var layoutParams = holder.itemView.layoutParams
        // Height is design 128 plus 10dp converted to pixels, and the sum is scaled together, so
        // the dp part is scaled as well; width works the same way from design 848 plus 18dp.
        layoutParams.height = UiScale.scaleDesignHeight(82 + 46 + ScreenUtils.dip2px(holder.itemView.context, 10f))
        layoutParams.width = UiScale.scaleDesignWidth(830 + 18 + ScreenUtils.dip2px(holder.itemView.context, 18f))
        holder.itemView.layoutParams = layoutParams
        layoutParams = holder.thumb.layoutParams
        layoutParams.height = UiScale.scaleDesignHeight(82)
        layoutParams.width = UiScale.scaleDesignHeight(82)//按1：1，etc 预览图为正方形
        holder.thumb.layoutParams = layoutParams
        try {
            holder.titleText.text = audioFile.titleWithoutExtension
        } catch (e: Throwable) {
        }
        holder.titleText.textSize = UiScale.scaleDesignWidth(14).toFloat()
        // Both branches must set the colour and image, because recycled holders keep the look of
        // their previous item.
        val textColor = if (isCurrent(audioFile.fsid)) R.color.blue_06a7ff else R.color.white
        holder.titleText.setTextColor(ContextCompat.getColor(AppContextHolder.applicationContext, textColor))
        holder.titleText.isSelected = false
        if (isCurrent(audioFile.fsid)) {
            holder.thumb.setImageResource(R.drawable.audio_thumb_playing)
        } else {
            holder.thumb.setImageResource(R.drawable.audio_thumb_normal)
        }
    }

    /**
     * Only stores the value; rows already on screen are not refreshed here.
     */
    fun updateCurrentFsid(fsid: String) {
        currentFsid = fsid
    }

    fun isCurrent(fsid: String): Boolean {
        return currentFsid == fsid
    }
}
