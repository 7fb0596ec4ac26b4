/*
 * Seek bar that converts a progress value into a horizontal pixel position, so other views can be
 * placed above that point of the track.
 */
package com.baidu.netdisk.tv.preview.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatSeekBar

class BottomMediaSeeekBar(context: Context,attributeSet: AttributeSet) : AppCompatSeekBar(context,attributeSet) {

    fun pos2Xpoint(pos: Int): Float {
        // Guards the division below when max is zero.
        if (max == 0) {
            return 0f
        }
        val contentWidth = width - paddingLeft - paddingRight - thumbOffset
        val current = (pos * contentWidth).toFloat() / max

        val marginLeft = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

        return current + marginLeft + paddingLeft
    }

}
