/*
 * A text view that holds a ShadowHelper read from its attributes. Background color and
 * color-resource changes are copied into the helper, and drawable-state changes invalidate the
 * view. The helper is reachable through getHelper for callers that change or draw it.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.baidu.netdisk.ui.view.helper.ShadowHelper
import com.baidu.netdisk.ui.view.helper.UIHelper

/**
 * @description 支持各种样式能力的TextView
 */
open class UITextView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attr, defStyleAttr), UIHelper<ShadowHelper<UITextView>> {

    private val uiBaseHelper = ShadowHelper(context, this)

    init {
        uiBaseHelper.initShadow(context, attr, defStyleAttr)
    }

    override fun getHelper(): ShadowHelper<UITextView> {
        return uiBaseHelper
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // 父类构造期间可能在字段初始化前被调用
        uiBaseHelper?.refreshShadow()
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        // A resource that is not a color leaves the helper's previous fill color.
        uiBaseHelper?.setShadowBackgroundRes(resid)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        uiBaseHelper?.setShadowBackgroundColor(color)
    }
}
