/*
 * An AppCompatButton that shares the layouts' shadow wiring but reads no extra styleable and does
 * not override dispatchDraw. Its ShadowHelper is created as a property and gets its attributes in
 * initShadow. The helper rewrites the measure specs before the button measures. It also learns of
 * drawable-state refreshes and background changes after the platform has handled them.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的Button
 */
class UIButton @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatButton(context, attr, defStyleAttr), UIHelper<ShadowHelper<UIButton>> {

    private val uiBaseHelper = ShadowHelper(context, this)

    init {

        // Cashier功能性支持
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }


    override fun getHelper(): ShadowHelper<UIButton> {
        return uiBaseHelper
    }


    override fun refreshDrawableState() {
        super.refreshDrawableState()

        // 父类构造期间可能在字段初始化前被调用
        uiBaseHelper?.refreshShadow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 重新设置尺寸 ~
        val measureSpec = uiBaseHelper.measureShadow(widthMeasureSpec, heightMeasureSpec)
        // Index 0 of the helper's result is the width spec and index 1 the height spec.
        super.onMeasure(measureSpec[0], measureSpec[1])
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        // Forwarded after super, so the helper only sees the id once the platform has applied it.
        uiBaseHelper?.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper?.setShadowBackgroundColor(color)
    }
}
