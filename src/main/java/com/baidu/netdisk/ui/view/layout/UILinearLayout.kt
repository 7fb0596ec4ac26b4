/*
 * A LinearLayout with the same shadow wiring as the grid and relative layouts, declared open so
 * subclasses inherit it. A ShadowHelper is created with the view and reads its attributes through
 * initShadow. It then receives the ui_shadowEnable value from the UILinearLayout styleable. After
 * construction, the view passes measure specs, drawable-state refreshes, background changes and
 * the draw pass to the helper.
 */
package com.baidu.netdisk.ui.view.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import com.baidu.netdisk.component_ui_widget.R
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的LinearLayout
 * [com.baidu.netdisk.ui.view.helper.ShadowHelper] 可以支持更多的能力
 */
open class UILinearLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attr, defStyleAttr), UIHelper<ShadowHelper<UILinearLayout>> {


    private val uiBaseHelper = ShadowHelper(context, this)

    init {
        // Cashier功能性支持
        uiBaseHelper.initShadow(context, attr, defStyleAttr)


        attr?.let {

            // 这里可以使用自定义的属性
            val typedArray =
                context.obtainStyledAttributes(
                    attr, R.styleable.UILinearLayout,
                    defStyleAttr, 0
                )
            // Defaults to false when the attribute is absent, so an XML view without it still gets
            // setShadowEnable(false).
            val ui_shadowEnable =
                typedArray.getBoolean(R.styleable.UILinearLayout_ui_shadowEnable, false)
            typedArray.recycle()

            uiBaseHelper.setShadowEnable(ui_shadowEnable)
        }
    }

    override fun getHelper(): ShadowHelper<UILinearLayout> {
        return uiBaseHelper!!
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // Called only after the platform has finished recomputing the drawable state.
        uiBaseHelper?.refreshShadow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measureSpec[0] and measureSpec[1] replace the width and height specs, so the helper can
        // change the constraints LinearLayout measures with.
        val measureSpec = uiBaseHelper!!.measureShadow(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measureSpec[0], measureSpec[1])
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        // The resource id is mirrored to the helper after the platform has set the background.
        uiBaseHelper?.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper?.setShadowBackgroundColor(color)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Shadow first, children second, so the children paint over it.
        uiBaseHelper!!.drawShadow(canvas)
        super.dispatchDraw(canvas)
    }
}
