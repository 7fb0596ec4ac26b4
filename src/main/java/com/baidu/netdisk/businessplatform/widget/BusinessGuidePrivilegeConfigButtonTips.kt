/*
 * Tip label shown above the privilege purchase button, inflated from its own layout into this
 * linear layout. title hides or shows the whole widget depending on whether the text is blank.
 */
package com.baidu.netdisk.businessplatform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.baidu.netdisk.businessplatform.R
import com.baidu.netdisk.platform.focus.hide
import com.baidu.netdisk.platform.focus.show
import com.baidu.netdisk.ui.view.layout.UILinearLayout
import com.baidu.netdisk.ui.view.widget.UITextView

/**
@Description ：开通特权购买按钮上面的提示信息
 */
internal class BusinessGuidePrivilegeConfigButtonTips @JvmOverloads internal constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : UILinearLayout(context, attrs, defStyleAttr) {
    private var tvTip: UITextView? = null
    private var llTip: UILinearLayout? = null

    init {
        val view = (LayoutInflater.from(context).inflate(R.layout.layout_business_guide_privilege_item_tip, this))
        tvTip = view.findViewById(R.id.tv_tip)
        llTip = view.findViewById(R.id.ll_tip)
    }


    /**
     * 设置标题
     */
    fun title(title: CharSequence?) {
        if (title.isNullOrBlank()) {
            // Hiding this rather than tvTip also removes the container around the text, so a null
            // or blank tip leaves nothing visible.
            this.hide()
        } else {
            this.show()
            tvTip?.text = title
        }
    }

}
