/*
 * Holds the views of one file card in a two-column TV grid and sets how the card looks as focus
 * moves. At construction it makes the card focusable and sets the file name to cut in the middle
 * across up to three lines. It then sizes the card, its shadow, its margins and its text from the
 * screen width, and installs a focus listener. The focus handler reads and writes focusedPosition
 * on the shared listAdapter and compares it with the position stored in itemView.tag. Both must be
 * set for the instant-scale path to apply.
 */
package com.baidu.netdisk.tv.filelist.ui

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.ui.widget.EllipsizeTextView
import com.baidu.netdisk.utils.SizeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("TvListItemViewHolder")
class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon = itemView.findViewById<ImageView>(R.id.icon)
    val iconContainer = itemView.findViewById<View>(R.id.icon_container)
    val thumb = itemView.findViewById<ImageView>(R.id.thumb)
    val videoDurationIcon = itemView.findViewById<ImageView>(R.id.video_duration_icon)
    val videoDurationText = itemView.findViewById<TextView>(R.id.video_duration_text)
    val filename = itemView.findViewById<EllipsizeTextView>(R.id.filename)
    val modifyTime = itemView.findViewById<TextView>(R.id.modify_time)
    val fileSize = itemView.findViewById<TextView>(R.id.file_size)
    val shadowView = itemView.findViewById<View>(R.id.shadow_view)
    val realItem = itemView.findViewById<View>(R.id.real_item)
    var cloudFile: CloudFile? = null
    /**
     * All holders share this adapter's focusedPosition. While it is null, every focus gain
     * animates and no position is recorded.
     */
    var listAdapter: CursorCardAdapter<*>? = null

    init {
        itemView.isFocusable = true
        itemView.isFocusableInTouchMode = true
        filename?.ellipsize = TextUtils.TruncateAt.MIDDLE
        filename?.maxLines = 3
        adjustLayout(itemView)
        itemView.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(itemView, view, hasFocus)
        }
    }

    private fun onFocusChanged(itemView: View, view: View, hasFocus: Boolean) {
        shadowView?.visibility = if (hasFocus) View.VISIBLE else View.GONE
        if (hasFocus) {
            val focusedPosition = listAdapter?.focusedPosition
            // A card that regains focus at the position already recorded is scaled at once. Any
            // other card grows to 110% over 200 ms.
            if (focusedPosition != null && focusedPosition == itemView.tag) {
                view.scaleX = 1.1f
                view.scaleY = 1.1f
            } else {
                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).setDuration(200).start()
            }
            // Records this card's position. A tag that is not an Int is stored as -1.
            listAdapter?.focusedPosition = itemView.tag as? Int ?: -1
            realItem?.background = ContextCompat.getDrawable(itemView.context, R.drawable.list_item_container_tv_focus_bg)
        } else {
            realItem?.background = ContextCompat.getDrawable(itemView.context, R.drawable.list_item_container_tv_unfocus_bg)
            // On focus loss the card gets the unfocused background and shrinks back to normal size
            // over 200 ms.
            ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(200).start()
        }
    }

    /**
     * 按两列布局计算条目宽度，并以 848 的设计宽度为基准等比缩放边距和字号。
     */
    private fun adjustLayout(itemView: View) {
        val TVScreenWidth = ScreenUtils.getScreenWidth()
        val spaceOnewidth = SizeUtils.dp2px(36f)
        val screenUseWidth = (TVScreenWidth - 2 * spaceOnewidth)
        val columnCount = 2
        val designWidth = SizeUtils.dp2px(848f)  //两列布局下的设计宽度
        val designPadding = SizeUtils.dp2px(8f)
        val adjustItemWidth = screenUseWidth / columnCount
        // Worked example, assuming dp2px maps 1 dp to 1 px: a 1920 px screen leaves 1848 px, so
        // each item is 924 px wide. Its padding is then 8 * 924 / 848 = 8 px after integer
        // division.
        val adjustItemPadding = designPadding * adjustItemWidth / designWidth


        itemView.layoutParams.apply {

            if (this is GridLayoutManager.LayoutParams) {

                width = adjustItemWidth
                // Height keeps a 180:848 ratio to the width. A width of 924 gives 196 px, because
                // integer division rounds down.
                height = width * 180 / 848

                val itemParams = this
                shadowView?.let { shadow ->
                    val shadowParams = shadow.layoutParams
                    shadowParams?.apply {
                        // The shadow is 10 px wider and 8 px taller than the item.
                        width = itemParams.width + 10
                        height = itemParams.height + 8
                    }
                    "width:${shadowParams.width}, height:${shadowParams.height}".d()
                    // Setting the params again makes the view apply the new size.
                    shadow.layoutParams = shadowParams
                }

            }
        }
        // Margins are set only when realItem sits in a ConstraintLayout. Other params stay as they
        // are.
        realItem?.layoutParams?.apply {
            if (this is ConstraintLayout.LayoutParams) {
                topMargin = adjustItemPadding
                leftMargin = adjustItemPadding
                bottomMargin = adjustItemPadding
                rightMargin = adjustItemPadding
            }
        }
        filename?.apply {
            val filenameSize = SizeUtils.dp2px(26f)
            // Each text size is its dp design size in px, scaled by adjustItemWidth / designWidth.
            // In the 924 px example, 26 dp becomes about 28.3 px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, filenameSize.toFloat() * adjustItemWidth / designWidth)
        }
        modifyTime?.apply {
            val modifyTimeSize = SizeUtils.dp2px(24f)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, modifyTimeSize.toFloat() * adjustItemWidth / designWidth)
        }
        videoDurationText?.apply {
            val videoDurTimeSize = SizeUtils.dp2px(24f)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, videoDurTimeSize.toFloat() * adjustItemWidth / designWidth)
        }
        fileSize?.apply {
            val fileSize = SizeUtils.dp2px(24f)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fileSize.toFloat() * adjustItemWidth / designWidth)
        }
    }
}
