/*
 * Adds a scaled gap below every item except the last. Example: with itemCount 3, positions 0 and 1
 * get the gap. Position 2 gets 0, and so does NO_POSITION (-1) while an item is being removed.
 */
package com.baidu.netdisk.tv.business

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.uiframework.UiScale

/**
 * 收银台套餐列表（纵向）的间距：每项下方留 [spacing]（设计稿像素，按屏幕缩放），最后一项不留
 */
class PayMemberSpacingDecoration(
    private val spacing: Int,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = if (position in 0 until itemCount - 1) UiScale.scaleDesignHeight(spacing) else 0
    }
}
