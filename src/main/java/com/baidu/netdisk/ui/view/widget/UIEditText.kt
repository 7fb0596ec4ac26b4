/*
 * An AppCompatEditText built like UICheckBox. Its lateinit ShadowHelper is assigned by a private
 * init function run from the init block. The helper then initializes from the constructor's
 * AttributeSet and default style attribute. Measure specs pass through the helper before the
 * platform measures. Background resource and color changes are forwarded after super, and
 * drawable-state refreshes reach the helper only once it exists.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的EditText
 */
class UIEditText @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatEditText(context, attr, defStyleAttr), UIHelper<ShadowHelper<UIEditText>> {

    /**
     * Stays unassigned while the AppCompatEditText constructor runs; init() sets it once the init
     * block executes.
     */
    private lateinit var uiBaseHelper: ShadowHelper<UIEditText>

    init {
        init(context, attr, defStyleAttr)
    }

    private fun init(
        context: Context, attr: AttributeSet?,
        defStyleAttr: Int
    ) {
        // The helper is bound to this EditText, then initShadow reads the same AttributeSet and
        // default style attribute given to the constructor.
        uiBaseHelper = ShadowHelper(context, this)

        // Cashier功能性支持
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }


    override fun getHelper(): ShadowHelper<UIEditText> {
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
        // The helper's result replaces both specs: width at index 0, height at index 1.
        super.onMeasure(measureSpec[0], measureSpec[1])
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        uiBaseHelper.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // The color is mirrored to the helper after super has applied it.
        uiBaseHelper.setShadowBackgroundColor(color)
    }
}
