/*
 * Adds a ShadowHelper to a FrameLayout. The helper reads the shadow attributes in init, follows
 * background color and color-resource changes, and paints before the children in dispatchDraw so
 * that they cover it.
 */
package com.baidu.netdisk.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的FrameLayout
 */
open class UIFrameLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), UIHelper<ShadowHelper<UIFrameLayout>> {

    private val uiBaseHelper = ShadowHelper(context, this)

    init {
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }

    override fun getHelper(): ShadowHelper<UIFrameLayout> {
        return uiBaseHelper
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // 父类构造期间可能在字段初始化前被调用
        uiBaseHelper?.refreshShadow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring goes through the helper, which hands back both specs unchanged, so sizing
        // matches a plain FrameLayout.
        val measureSpec = uiBaseHelper.measureShadow(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measureSpec[0], measureSpec[1])
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        uiBaseHelper?.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper?.setShadowBackgroundColor(color)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Shadow first, children second; reversing these would paint the shadow over the child
        // views.
        uiBaseHelper.drawShadow(canvas)
        super.dispatchDraw(canvas)
    }
}
