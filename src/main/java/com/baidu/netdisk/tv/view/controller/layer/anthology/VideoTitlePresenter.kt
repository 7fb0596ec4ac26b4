/*
 * Binds range labels such as "21-24" in the anthology row and highlights the label whose range
 * holds the selected episode index. Each bind gives the view an id built like computePageRange,
 * start * 100 + end. It also registers an observer on selectedIndex of the activity's
 * VideoSettingPanelViewModel. The holder keeps that observer so onUnbindViewHolder, which also
 * runs at the start of each bind, can remove it before the holder shows another range.
 */
package com.baidu.netdisk.tv.view.controller.layer.anthology

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("VideoTitlePresenter")
class VideoTitlePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.video_antholoty_item, parent, false)
        return TitleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: Presenter.ViewHolder?, item: Any?) {
        // A rebound holder first drops the observer of the label it showed before.
        onUnbindViewHolder(holder)
        if (item is String && holder is TitleViewHolder) {
            holder.titleView.text = item
            // 标签形如 "起始-结束"，任一部分不是数字时不处理
            val parts = item.split('-').map { it.toIntOrNull() ?: return }
            // For "21-24" the id is 21 * 100 + 24 = 2124.
            val id = parts[0] * 100 + parts[1]
            "id:$id".d()
            holder.view.id = id
            // Without a VideoPlayerActivity context, no observer is registered and the label is
            // never highlighted.
            val activity = holder.view.context as? VideoPlayerActivity ?: return
            val settingPanelViewModel = ViewModelProvider(activity).get(
                VideoSettingPanelViewModel::class.java,
            )
            // The holder keeps the one observer of its label's range until it is unbound or
            // rebound, so a recycled holder is highlighted by its new range only.
            val observer = Observer<Int> { currentIndex ->
                "currentFocusAnthology:$currentIndex,range:$item".d()
                // Both ends are inclusive: with range 21..24, index 23 highlights the label and
                // index 25 clears it.
                holder.setHighlighted(currentIndex in parts[0]..parts[1])
            }
            holder.indexObserver = observer
            settingPanelViewModel.selectedIndex.observe(activity, observer)
        }
    }

    override fun onUnbindViewHolder(holder: Presenter.ViewHolder?) {
        val titleHolder = holder as? TitleViewHolder ?: return
        val observer = titleHolder.indexObserver ?: return
        // Cleared before the context check, so the holder forgets the observer even when it cannot
        // remove it.
        titleHolder.indexObserver = null
        val activity = titleHolder.view.context as? VideoPlayerActivity ?: return
        ViewModelProvider(activity).get(VideoSettingPanelViewModel::class.java).selectedIndex.removeObserver(observer)
    }

    class TitleViewHolder(view: View) : Presenter.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.anthology_item)

        /** The observer that highlights this holder by its label's range, while it is bound. */
        var indexObserver: Observer<Int>? = null

        /**
         * Blue only while highlighted and unfocused; a focused label stays white.
         */
        fun setHighlighted(isHighlighted: Boolean) {
            titleView.setTextColor(
                if (isHighlighted && !this.view.hasFocus())
                    this.view.context.resources.getColor(R.color.color_06A7FF)
                else
                    this.view.context.resources.getColor(R.color.white)
            )
        }
    }
}
