package com.baidu.netdisk.tv.image.view

import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale

/**
 * Default spacing value for image collection items.
 */
private val DEFAULT_SPACING = ScreenScale.scaleDesignWidth(24)

/**
 * Scaled once on first use.
 */
fun getDefaultSpacing(): Int = DEFAULT_SPACING
