package com.baidu.netdisk.tv.uiframework.dimen

/**
 * This design width (of 1920) on the screen.
 */
fun Int.scaleDesignWidth(): Int = ScreenScale.scaleDesignWidth(this)

/**
 * This design height (of 1080) on the screen.
 */
fun Int.scaleDesignHeight(): Int = ScreenScale.scaleDesignHeight(this)
