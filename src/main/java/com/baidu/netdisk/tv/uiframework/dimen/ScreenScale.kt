/*
 * Scales pixel sizes from a design resolution to the current screen size from ScreenUtils, using
 * 1920 by 1080 for the design and size helpers and truncating integer division.
 */
package com.baidu.netdisk.tv.uiframework.dimen

import com.baidu.netdisk.kernel.architecture.ArchitectureKernel.ScreenUtils

/**
 * 屏幕尺寸缩放.
 */
@SuppressWarnings("PMD.MethodParameterBeanNameCheck")
object ScreenScale {

    /**
     * 宽按比例缩放
     */
    @JvmStatic
    fun scaleWidth(value: Int, designWidth: Int): Int {
        // A zero design width returns 0, and a screen width of 0 or less returns the value
        // unscaled; e.g. 100 at design width 1920 on a 1280 screen gives 128000 / 1920 = 66.
        if (designWidth == 0) {
            return 0
        }

        val screenWidth: Int = ScreenUtils.getScreenWidth()
        if (screenWidth <= 0) {
            return value
        }

        return (screenWidth * value) / designWidth
    }

    /**
     * 高按比例缩放
     */
    @JvmStatic
    fun scaleHeight(value: Int, designHeight: Int): Int {
        if (designHeight == 0) {
            return 0
        }

        val screenHeight = ScreenUtils.getScreenHeight()
        if (screenHeight <= 0) {
            return value
        }

        return (screenHeight * value) / designHeight
    }

    /**
     * 设计宽按比例缩放
     */
    @JvmStatic
    fun scaleDesignWidth(value: Int): Int {
        return scaleWidth(value, 1920)
    }

    /**
     * 设计高按比例缩放
     */
    @JvmStatic
    fun scaleDesignHeight(value: Int): Int {
        return scaleHeight(value, 1080)
    }

    /**
     * 设计宽高按比例缩放
     */
    @JvmStatic
    fun scaleSize(width: Int, height: Int, keepRatio: Boolean = true): Pair<Int, Int> {
        // keepRatio true scales by width and false by height; both keep the aspect ratio.
        return scaleSizeKeepRatio(width, 1920, height, 1080, keepRatio)
    }

    /**
     * 宽高按比例缩放，保持长宽比*.
     */
    @JvmStatic
    fun scaleSizeKeepRatio(width: Int, designWidth: Int, height: Int, designHeight: Int, isWidthFirst: Boolean): Pair<Int, Int> {
        return if (isWidthFirst){
            // 优先按照宽度基准*
            val newWidth = scaleWidth(width, designWidth)
            // The height follows the scaled width, e.g. 400 by 300 on a 1280-wide screen gives 266
            // by 199; a zero width throws ArithmeticException here, as does a zero height in the
            // other branch.
            val newHeight = (height * newWidth) / width
            newWidth to newHeight
        }else{
            // 优先按照高度基准*
            val newHeight = scaleHeight(height, designHeight)
            val newWidth = (width * newHeight) / height
            newWidth to newHeight
        }
    }

}
