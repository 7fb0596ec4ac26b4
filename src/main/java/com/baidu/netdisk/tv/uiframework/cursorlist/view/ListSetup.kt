/*
 * Bundles a layout manager and a card renderer, then applies both to a list and its adapter.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view

import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer

/**
 * 文件卡片的样式设置
 */
class ListSetup<MODEL>(
        private val id: @LayoutType Int,
        /** recyclerView.LayoutManager, 决定列表布局结构*/
        private val layoutManager: RecyclerView.LayoutManager,
        /** 卡片的渲染器*/
        private val cardInflater: CardItemRenderer<MODEL, *>
) {

    fun bind(recyclerView: FileListRecyclerView, adapter: CursorCardAdapter<MODEL>) {
        recyclerView.stopScroll()
        recyclerView.stopNestedScroll()
        // Goes from last to first so that removals do not shift the indices still to visit.
        for (i in recyclerView.getItemDecorationCount() - 1 downTo 1) {
            // 0 号位的装饰物不清除
            recyclerView.removeItemDecorationAt(i)
        }
        // The renderer is linked and set up before the adapter switches to it and the layout
        // changes.
        cardInflater.adapter = adapter
        cardInflater.setupLayout(adapter)
        adapter.cardInflater = cardInflater
        recyclerView.setLayoutManager(layoutManager)
    }
}
