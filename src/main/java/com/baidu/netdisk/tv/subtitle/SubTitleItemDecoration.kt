package com.baidu.netdisk.tv.subtitle

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向字幕列表的间距：每项右侧留出 [space] 像素，最后一项（第 [itemCount] 项）不留。
 */
class SubTitleItemDecoration(private val space: Int, private val itemCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.right = if (position in 0 until itemCount - 1) space else 0
    }
}
