/*
 * RecyclerView that draws its focused child last, so that child sits on top of its neighbours. It
 * does this by swapping the focused index with the last index in the drawing order.
 */
package com.baidu.netdisk.tv.recent.ui

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * 最近使用RecycleView
 */
class RecentRecycleView(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs, 0){

    init {
        isChildrenDrawingOrderEnabled = true
    }

    /**
     * Example: with 5 children and focus at index 1, i=4 returns 1, i=1 returns 4 and other
     * positions keep the default order. With no focused child, or one that is not found, the
     * default order is used.
     */
    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        val focusedView = layoutManager?.focusedChild
        if (focusedView == null) {
            return super.getChildDrawingOrder(childCount, i)
        }
        val focusedIndex = indexOfChild(focusedView)
        if (focusedIndex < 0) {
            return super.getChildDrawingOrder(childCount, i)
        }
        val lastIndex = childCount - 1
        if (i == lastIndex) {
            return focusedIndex
        } else if (i == focusedIndex) {
            return lastIndex
        }
        return super.getChildDrawingOrder(childCount, i)
    }

}
