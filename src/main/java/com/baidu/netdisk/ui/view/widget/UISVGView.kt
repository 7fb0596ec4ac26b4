/*
 * Lets code fix the icon's size. Once both dimensions are positive, measurement ignores the
 * parent's specs and uses exactly the icon size plus padding.
 */
package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.util.AttributeSet

/**
 * @description 显示矢量图标的ImageView，图标尺寸可由代码指定
 */
open class UISVGView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIImageView(context, attr, defStyleAttr) {

    private var svgWidth = 0

    private var svgHeight = 0

    /**
     * The icon is measured at this size (plus padding) whatever the layout asks.
     */
    fun setSvgSize(width: Int, height: Int) {
        svgWidth = width
        svgHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a 24 by 24 icon with padding 4 on each side measures exactly 32 by 32. A zero
        // or negative dimension falls back to the layout's specs.
        if (svgWidth > 0 && svgHeight > 0) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(svgWidth + paddingLeft + paddingRight, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(svgHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
