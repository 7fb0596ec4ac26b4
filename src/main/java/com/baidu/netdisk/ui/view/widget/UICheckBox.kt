/*
 * An AppCompatCheckBox whose ShadowHelper is a lateinit property, assigned in a private init
 * function that the init block calls. Because the superclass constructor runs first,
 * refreshDrawableState checks isInitialized before touching the helper. The other overrides use
 * the helper directly and so expect construction to have finished. The helper rewrites measure
 * specs before measuring, and background changes are mirrored to it after the platform applies
 * them.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

class UICheckBox @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatCheckBox(context, attr, defStyleAttr), UIHelper<ShadowHelper<UICheckBox>> {

    /**
     * Reading it before init() has run throws UninitializedPropertyAccessException.
     */
    private lateinit var uiBaseHelper: ShadowHelper<UICheckBox>

    init {
        init(context, attr, defStyleAttr)
    }

    private fun init(
        context: Context, attr: AttributeSet?,
        defStyleAttr: Int
    ) {
        uiBaseHelper = ShadowHelper(context, this)

        // Cashier功能性支持
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }


    override fun getHelper(): ShadowHelper<UICheckBox> {
        return uiBaseHelper
    }


    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // The superclass constructor may call this before the helper is assigned.
        if (::uiBaseHelper.isInitialized) {
            uiBaseHelper.refreshShadow()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 重新设置尺寸 ~
        val measureSpec = uiBaseHelper.measureShadow(widthMeasureSpec, heightMeasureSpec)
        // Uses the two specs the helper returns, width at index 0 and height at index 1.
        super.onMeasure(measureSpec[0], measureSpec[1])
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        // The id goes to the helper after the platform has applied it.
        uiBaseHelper.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper.setShadowBackgroundColor(color)
    }
}
