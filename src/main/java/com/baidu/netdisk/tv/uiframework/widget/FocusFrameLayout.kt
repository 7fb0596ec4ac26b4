/*
 * Gives a FrameLayout a rounded, filled background that switches to a different look while the
 * view is focused, and can scale the view up on focus. The init block reads the FocusLayer
 * attributes into fields and builds a normal and a focused GradientDrawable, which go into a
 * StateListDrawable set as the background. It then makes the view focusable and registers it as
 * its own focus listener. The framework swaps the drawable by focus state, and onFocusChange
 * animates the scale.
 */
package com.baidu.netdisk.tv.uiframework.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.utils.SizeUtils

/**
 * TV焦点辅助类
 * 为一个ViewGroup设置焦点样式
 */
class FocusFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnFocusChangeListener {

    private var scaleSize = 1.1f // 获焦时放大系数
    private var isScale = false // 是否在获焦时放大
    private var cornerRadius = 0f // 焦点框圆角大小
    private var contentBgColor = 0 //内容区背景色
    private var focusContentBgColor = 0 // 获焦后内容区背景色
    private var focusStrokeColor = 0 // 获焦后边框色
    private var focusStrokeWidth = 0 // 获焦后边框宽度
    /**
     * Border of the unfocused background, drawn only when both this colour and strokeWidth are
     * non-zero.
     */
    private var strokeColor = 0
    private var strokeWidth = 0f

    init {
        // Without XML attributes the fields keep their initial values: no scaling, square corners
        // and a fill colour of 0. With attributes the defaults differ, for example scaling is on
        // and the radius is 3.
        if (attrs != null) {
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FocusLayer)
            isScale = ta.getBoolean(R.styleable.FocusLayer_isScale, true)
            scaleSize = ta.getFloat(R.styleable.FocusLayer_scaleSize, 1.1f)
            cornerRadius = ta.getFloat(R.styleable.FocusLayer_layerRadius, 3f)
            contentBgColor = ta.getColor(R.styleable.FocusLayer_contentBgColor, Color.parseColor("#4F6D9A"))
            focusContentBgColor = ta.getColor(R.styleable.FocusLayer_focusContentBgColor, 0)
            focusStrokeColor = ta.getColor(R.styleable.FocusLayer_focusStrokeColor, Color.parseColor("#00BC71"))
            focusStrokeWidth = ta.getInt(R.styleable.FocusLayer_focusStrokeWidth, 0)
            strokeColor = ta.getColor(R.styleable.FocusLayer_commonStrokeColor, 0)
            strokeWidth = ta.getDimension(R.styleable.FocusLayer_commonStrokeWidth, 0f)
            ta.recycle()
        }

        val stateListDrawable = StateListDrawable()
        val normalDrawable =
            GradientDrawable().apply { setCornerRadius(SizeUtils.dp2px(cornerRadius).toFloat()) }
        if (strokeWidth > 0 && strokeColor != 0) {
            normalDrawable.setStroke(SizeUtils.dp2px(strokeWidth), strokeColor)
        }
        normalDrawable.setColor(contentBgColor)
        val focusDrawable = GradientDrawable().apply {
            setCornerRadius(SizeUtils.dp2px(cornerRadius).toFloat())
            setColor(if (focusContentBgColor != 0) focusContentBgColor else contentBgColor)
            // The focus border is drawn only when both its colour and width are non-zero; the
            // integer width is treated as dp, so 2 gives dp2px(2f) pixels.
            if (focusStrokeColor != 0 && focusStrokeWidth != 0) {
                setStroke(SizeUtils.dp2px(focusStrokeWidth.toFloat()), focusStrokeColor)
            }
        }
        // The empty state set added next matches every state, and the first matching entry wins,
        // so the focused entry must be added first.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)

        // 为View设置焦点监听器
        onFocusChangeListener = this
        background = stateListDrawable
        // Without this the view could not take focus, so the focused drawable and the scaling
        // would not apply.
        isFocusable = true
    }


    /**
     * focus回调
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) {
            return
        }
        // When isScale is false, gaining focus also runs the reset branch and keeps the scale at
        // 1.0; with scaleSize 1.1 a focused view grows by 10%.
        if (hasFocus && isScale) {
            // 处理获焦的逻辑
            ViewCompat.animate(v)
                .scaleX(scaleSize)
                .scaleY(scaleSize)
                .translationZ(0F)
                .start()
        } else {
            // 处理失焦的逻辑
            ViewCompat.animate(v)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationZ(0F)
                .start()
        }
    }
}
