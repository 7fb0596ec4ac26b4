package com.baidu.netdisk.tv.preview.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.uiframework.UiScale

/**
 * 底部缩略图列表的间距：每项之后留出 [spacing]（设计稿单位）的间隔，最后一项之后不留
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < itemCount - 1) {
            outRect.right = UiScale.scaleDesignWidth(spacing)
        }
    }
}
