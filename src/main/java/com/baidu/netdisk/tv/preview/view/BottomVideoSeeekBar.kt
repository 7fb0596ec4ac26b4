/*
 * Seek bar that turns a timeline position into an x coordinate by scaling it across the usable
 * track width, then adding left margin and padding.
 */
package com.baidu.netdisk.tv.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar

class BottomVideoSeeekBar constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatSeekBar(context, attrs) {

    fun pos2Xpoint(pos: Int): Float {
        // 返回时间轴对应的点
        val max = max
        // A zero max returns 0 rather than dividing by zero.
        if (max == 0) {
            return 0f
        }
        val pixel =
            ((width - paddingLeft - paddingRight - thumbOffset) * pos).toFloat() / max
        val layoutParams = layoutParams
        val marginParams =
            if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
        // Layout params without margins count as zero margin.
        val layoutLeft = marginParams?.leftMargin ?: 0
        return pixel + layoutLeft + paddingLeft
    }
}
