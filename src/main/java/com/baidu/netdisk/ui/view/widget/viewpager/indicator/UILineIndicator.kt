/*
 * Follows one ViewPager through a page-change listener and draws one rounded line per page of its
 * adapter. Each line is sized from the view's height and the row is centered across the width.
 */
package com.baidu.netdisk.ui.view.widget.viewpager.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of short lines, one a page, the current page's line highlighted.
 */
class UILineIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }

    private var viewPager: ViewPager? = null

    private var selected = 0

    var normalColor = 0x4DFFFFFF
    var selectedColor = Color.WHITE

    private val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            selected = position
            invalidate()
        }
    }

    fun setViewPager(pager: ViewPager) {
        // The listener is removed from the previous pager, so only the current pager moves the
        // highlight.
        viewPager?.removeOnPageChangeListener(listener)
        viewPager = pager
        selected = pager.currentItem
        pager.addOnPageChangeListener(listener)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        // With no pager, no adapter, or only one page, nothing is drawn.
        if (count <= 1) {
            return
        }
        val lineWidth = height * 4f
        val gap = height.toFloat()
        paint.strokeWidth = height.toFloat()
        // Each slot is 4h wide with a gap of h. Round caps of width h add h/2 at each end, so
        // segments start h/2 in and stop h short. Example: width 300, height 6 and 3 pages give a
        // row of 84; the first line runs from 111 to 129 and is visible from 108 to 132.
        var x = (width - (count * lineWidth + (count - 1) * gap)) / 2 + height / 2f
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) selectedColor else normalColor
            canvas.drawLine(x, y, x + lineWidth - height, y, paint)
            x += lineWidth + gap
        }
    }
}
