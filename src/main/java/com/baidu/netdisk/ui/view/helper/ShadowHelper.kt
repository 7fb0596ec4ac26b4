package com.baidu.netdisk.ui.view.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.baidu.netdisk.component_ui_widget.R

/**
 * Draws a rounded shadow under the view's background: the background's shape filled with its
 * color, with a blurred shadow of [shadowColor] spreading [shadowRadius] around it and dropped by
 * the elevation. Layouts call [drawShadow] before their children.
 */
open class ShadowHelper<T : View>(context: Context, val view: T) {

    private var shadowEnable = false

    private var backgroundColor = Color.TRANSPARENT

    private var elevation = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()

    var shadowColor: Int = Color.TRANSPARENT
        set(value) {
            field = value
            view.invalidate()
        }

    var shadowRadius: Float = 0f
        set(value) {
            field = value
            view.invalidate()
        }

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            view.invalidate()
        }

    fun initShadow(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIShadow, defStyleAttr, 0)
        shadowEnable = typedArray.getBoolean(R.styleable.UIShadow_ui_shadowEnable, shadowEnable)
        shadowColor = typedArray.getColor(R.styleable.UIShadow_ui_shadowColor, shadowColor)
        shadowRadius = typedArray.getDimension(R.styleable.UIShadow_ui_shadowRadius, shadowRadius)
        cornerRadius = typedArray.getDimension(R.styleable.UIShadow_ui_cornerRadius, cornerRadius)
        elevation = typedArray.getDimension(R.styleable.UIShadow_ui_shadowElevation, elevation)
        typedArray.recycle()
    }

    fun setShadowEnable(enable: Boolean) {
        shadowEnable = enable
        if (enable) {
            view.setWillNotDraw(false)
        }
        view.invalidate()
    }

    fun setShadowElevation(elevation: Float) {
        this.elevation = elevation
        view.invalidate()
    }

    fun setShadowBackgroundColor(color: Int) {
        backgroundColor = color
        view.invalidate()
    }

    fun setShadowBackgroundRes(resId: Int) {
        backgroundColor = runCatching { ContextCompat.getColor(view.context, resId) }.getOrDefault(backgroundColor)
        view.invalidate()
    }

    /**
     * The view's state changed (focus, press): redraw the shadow for it.
     */
    fun refreshShadow() {
        view.invalidate()
    }

    /**
     * The shadow is drawn inside the view's bounds, so the specs are kept.
     */
    fun measureShadow(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray =
        intArrayOf(widthMeasureSpec, heightMeasureSpec)

    fun drawShadow(canvas: Canvas) {
        if (!shadowEnable || shadowRadius <= 0f || Color.alpha(shadowColor) == 0) {
            return
        }
        paint.color = if (Color.alpha(backgroundColor) == 0) Color.WHITE else backgroundColor
        paint.setShadowLayer(shadowRadius, 0f, elevation, shadowColor)
        rect.set(shadowRadius, shadowRadius, view.width - shadowRadius, view.height - shadowRadius - elevation)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
