/*
 * Button for buying a privilege, built from an inflated layout with a title, subtitle and
 * background image. The text setters hide their view on null or blank input and show it otherwise.
 * The color setters ignore null and parse the string with Color.parseColor. buttonBackground
 * rounds a supplied GradientDrawable before using it. Each setter touches its own view or
 * property, so they can be called in any order after construction.
 */
package com.baidu.netdisk.businessplatform.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.baidu.netdisk.businessplatform.R
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.platform.focus.hide
import com.baidu.netdisk.platform.focus.show
import com.baidu.netdisk.ui.view.layout.UIConstraintLayout
import com.baidu.netdisk.ui.view.widget.UIImageView
import com.baidu.netdisk.ui.view.widget.UITextView

/**
@Description ：开通特权购买按钮
 */
internal class BusinessGuidePrivilegeConfigButton @JvmOverloads internal constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : UIConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The fields are nullable and used with ?. calls, so an id missing from the layout makes the
     * matching setter do nothing.
     */
    private var tvTitle: UITextView? = null
    private var tvSubTitle: UITextView? = null
    private var clRoot: UIConstraintLayout? = null
    private var ivBackground: UIImageView? = null

    init {
        // Inflating with this as root attaches the layout to this view, so the findViewById calls
        // below search the inflated children.
        val view = (LayoutInflater.from(context).inflate(R.layout.business_guide_privilege_button, this))
        tvTitle = view.findViewById(R.id.tv_title)
        tvSubTitle = view.findViewById(R.id.tv_sub_title)
        clRoot = view.findViewById(R.id.root)
        ivBackground = view.findViewById(R.id.iv_background)
    }


    /**
     * 设置标题
     */
    fun title(title: CharSequence?) {
        if (title.isNullOrBlank()) {
            tvTitle?.hide()
        } else {
            tvTitle?.show()
            // Keeps the current typeface family, falling back to Typeface.DEFAULT, and applies
            // bold style.
            tvTitle?.setTypeface(tvTitle?.typeface ?: Typeface.DEFAULT, Typeface.BOLD)
            tvTitle?.text = title
        }
    }


    /**
     * 设置标题颜色
     */
    fun titleTextColor(colorStr: String?) {
        colorStr ?: return
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for a string it cannot parse.
        tvTitle?.setTextColor(Color.parseColor(colorStr))
    }

    /**
     * 设置副标题
     */
    fun subTitle(title: CharSequence?) {
        if (title.isNullOrBlank()) {
            tvSubTitle?.hide()
        } else {
            tvSubTitle?.show()
            tvSubTitle?.text = title
        }
    }

    /**
     * 设置副标题颜色
     */
    fun subTitleTextColor(colorStr: String?) {
        colorStr ?: return
        tvSubTitle?.setTextColor(Color.parseColor(colorStr))
    }

    /**
     * 设置按钮背景色
     */
    fun buttonBackground(gradientDrawable: GradientDrawable?) {
        gradientDrawable ?: return
        // The drawable passed in is itself changed, so any other user of the same instance also
        // gets these corners.
        gradientDrawable?.cornerRadius = ScreenUtils.dip2px(context, 24f).toFloat()
        ivBackground?.background = gradientDrawable
    }

}
