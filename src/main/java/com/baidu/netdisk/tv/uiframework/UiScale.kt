package com.baidu.netdisk.tv.uiframework

import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale as DimenScreenScale

/**
 * Sizes of the 1920x1080 design scaled to the screen.
 */
object UiScale {

    @JvmField
    val ScreenScale = DimenScreenScale

    @JvmStatic
    fun scaleDesignWidth(value: Int): Int = DimenScreenScale.scaleDesignWidth(value)

    @JvmStatic
    fun scaleDesignHeight(value: Int): Int = DimenScreenScale.scaleDesignHeight(value)

    @JvmStatic
    fun scaleWidth(value: Int, designWidth: Int): Int = DimenScreenScale.scaleWidth(value, designWidth)
}
