/*
 * Binds leanback items and wires each bound item view into the episode-focus flow. On bind, the
 * item's adapter position becomes a number that is used as the view's down-focus id and is
 * captured by a focus listener. When a view gains focus, the listener schedules the activity's
 * VideoSettingPanelViewModel to hide, sets its scrollPosition to that number, sends a click
 * statistic and highlights a title holder.
 */
package com.baidu.netdisk.tv.view.controller

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoTitlePresenter
import com.baidu.netdisk.ubc.UBCStatistics
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("AnthologyIndexItemBridgeAdapter")
class AnthologyIndexItemBridgeAdapter(adapter: ObjectAdapter) : ItemBridgeAdapter(adapter){
    override fun onBind(viewHolder: ViewHolder?) {
        super.onBind(viewHolder)

        // The adapter position is multiplied by ten, so position 3 gives 30 and a null holder
        // gives 0. The same value is the down-focus id and the index later written to
        // scrollPosition.
        val adapterPosition = (viewHolder?.adapterPosition ?:0)*10
       val nextFoucusDownId = adapterPosition
        //分集切换焦点处理
        d("nextFoucusDownId:$nextFoucusDownId")

        viewHolder?.viewHolder?.view?.apply {
            this.nextFocusDownId = nextFoucusDownId
            // This replaces any listener set earlier on a recycled view, so the captured holder
            // and id always come from the latest bind.
            this.setOnFocusChangeListener { view, hasFocus ->
                onSegmentFocusChanged(viewHolder,nextFoucusDownId,view,hasFocus)
            }
        }
    }
    companion object{
        private fun onSegmentFocusChanged(viewHolder: ViewHolder?,index: Int,view: View,hasFocus:Boolean){
           // Losing focus does nothing, so this listener only ever sets the highlight to true and
           // never clears it.
           if(!hasFocus){
               return
           }
            (view.context as? VideoPlayerActivity)?.apply {
                ViewModelProvider(this).get(VideoSettingPanelViewModel::class.java).scheduleHide()
            }

            (view.context as? VideoPlayerActivity)?.apply {
                "index:$index".d()
                ViewModelProvider(this).get(VideoSettingPanelViewModel::class.java).scrollPosition.value = index
            }

            // This is sent on every focus gain, with the account level as its last argument.
            UBCStatistics.sendClick("3763","home","clk","videoplayer","segment_clk",AccountInfo.getLevel().toString())

            /**
             * 视频播放页 分集 - 标题背景
             */
            val titleViewHolder = viewHolder?.viewHolder as? VideoTitlePresenter.TitleViewHolder
            titleViewHolder?.setHighlighted(true)
        }

    }

}
