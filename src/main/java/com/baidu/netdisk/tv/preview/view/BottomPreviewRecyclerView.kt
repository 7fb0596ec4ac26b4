/*
 * RecyclerView that draws the view held in fastPressSelectView after all other children, so it is
 * painted on top of its neighbours. It redraws whenever that LiveData changes while a hosting
 * VideoPlayerActivity is alive.
 */
package com.baidu.netdisk.tv.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.baidu.netdisk.tv.view.VideoPlayerActivity

class BottomPreviewRecyclerView : RecyclerView {

    var fastPressSelectView: MutableLiveData<View> = MutableLiveData()

    constructor(context: Context) : this(context, null, -1)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isChildrenDrawingOrderEnabled = true

        // Outside a VideoPlayerActivity nothing observes the LiveData, so setting it triggers no
        // redraw.
        val videoPlayerActivity = context as? VideoPlayerActivity ?: return

        fastPressSelectView.observe(videoPlayerActivity, {
            invalidate()
        })
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        val selectedView = fastPressSelectView.value ?: return super.getChildDrawingOrder(childCount, i)
        val selectedPosition = indexOfChild(selectedView)
        if (selectedPosition < 0) {
            return super.getChildDrawingOrder(childCount, i)
        }
        // Swaps the selected child with the last slot: with 5 children and the selection at index
        // 1, slot 4 draws child 1 and slot 1 draws child 4.
        if (i == childCount - 1) {
            return selectedPosition
        }
        return if (i == selectedPosition) childCount - 1 else i
    }

}
