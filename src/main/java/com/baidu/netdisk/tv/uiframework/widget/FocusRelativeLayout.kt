/*
 * Gives a RelativeLayout a rounded, filled background that gains a border while the view is
 * focused, and can scale the view up on focus. The init block reads FocusLayer attributes and
 * builds normal and focused GradientDrawables into a StateListDrawable set as the background. It
 * then makes the view focusable and registers it as its own focus listener, which drives the scale
 * animation.
 */
package com.baidu.netdisk.tv.uiframework.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.utils.SizeUtils

/**
 * TV焦点辅助类
 * 为一个ViewGroup设置焦点样式
 */
class FocusRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),View.OnFocusChangeListener {

    private var scaleSize = 1.1f // 获焦时放大系数
    private var isScale = false // 是否在获焦时放大
    private var cornerRadius = 0f // 焦点框圆角大小
    private var contentBgColor = 0 //内容区背景色
    private var focusContentBgColor = 0 // 获焦后内容区背景色
    private var focusStrokeColor = 0 // 获焦后边框色
    private var focusStrokeWidth = 0 // 获焦后边框宽度

    init {
        // Without attributes the fields keep their initial values: no scaling, square corners, and
        // a fill and focus border colour of 0. With attributes the focus border width defaults to
        // 1.
        if (attrs != null) {
            val ta: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FocusLayer)
            isScale = ta.getBoolean(R.styleable.FocusLayer_isScale, true)
            scaleSize = ta.getFloat(R.styleable.FocusLayer_scaleSize, 1.1f)
            cornerRadius = ta.getFloat(R.styleable.FocusLayer_layerRadius, 3f)
            contentBgColor =
                ta.getColor(R.styleable.FocusLayer_contentBgColor, Color.parseColor("#4F6D9A"))
            focusContentBgColor = ta.getColor(R.styleable.FocusLayer_focusContentBgColor, 0)
            focusStrokeColor =
                ta.getColor(R.styleable.FocusLayer_focusStrokeColor, Color.parseColor("#00BC71"))
            focusStrokeWidth = ta.getInt(R.styleable.FocusLayer_focusStrokeWidth, 1)
            ta.recycle()
        }

        val stateListDrawable = StateListDrawable()
        val normalDrawable =
            GradientDrawable().apply { setCornerRadius(SizeUtils.dp2px(cornerRadius).toFloat()) }
        normalDrawable.setColor(contentBgColor)
        val focusDrawable = GradientDrawable().apply {
            setCornerRadius(SizeUtils.dp2px(cornerRadius).toFloat())
            // A focus fill of 0 falls back to the normal fill, so a fully transparent focus fill
            // cannot be chosen.
            setColor(if (focusContentBgColor != 0) focusContentBgColor else contentBgColor)
            // The stroke is set unconditionally, and the integer width is treated as dp, so the
            // attribute default of 1 gives dp2px(1f) pixels.
            setStroke(SizeUtils.dp2px(focusStrokeWidth.toFloat()), focusStrokeColor)
        }
        // The empty state set added below matches any state and the first match wins, so the
        // focused entry has to come first.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)

        // 为View设置焦点监听器
        onFocusChangeListener = this
        background = stateListDrawable
        isFocusable = true
    }

    /**
     * focus回调
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v == null) {
            return
        }
        // When isScale is false, gaining focus runs the reset branch, so the view stays at scale
        // 1.0.
        if (hasFocus && isScale) { // 处理获焦的逻辑
            ViewCompat.animate(v)
                .scaleX(scaleSize)
                .scaleY(scaleSize)
                .translationZ(0F)
                .start()
        } else { // 处理失焦的逻辑
            ViewCompat.animate(v)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .translationZ(0F)
                .start()
        }
    }
}
