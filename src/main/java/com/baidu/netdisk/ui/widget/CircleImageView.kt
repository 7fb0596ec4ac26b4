/*
 * Clips the image to the view's oval outline with center-crop scaling. When a border width is set,
 * it paints a stroked circle over the image in the border color. Both setters invalidate the view
 * so the ring redraws.
 */
package com.baidu.netdisk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image clipped to a circle, with an optional ring around it.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    private var borderWidth = 0

    var borderColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
        scaleType = ScaleType.CENTER_CROP
    }

    fun setBorderWidth(width: Int) {
        borderWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderWidth > 0) {
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth.toFloat()
            // The stroke is centered on the radius, so subtracting its width keeps it inside the
            // view. For example, 100 by 80 with a border of 4 gives a radius of 38, whose outer
            // edge lies 40 from the center, on the shorter side's edge.
            val radius = (minOf(width, height) - borderWidth) / 2f
            canvas.drawCircle(width / 2f, height / 2f, radius, borderPaint)
        }
    }
}
