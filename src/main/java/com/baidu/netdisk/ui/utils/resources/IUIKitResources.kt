/*
 * Supplies colors and drawables by resource id; a drawable may be null.
 */
package com.baidu.netdisk.ui.utils.resources

import android.graphics.drawable.Drawable

interface IUIKitResources {
    /**
     * 获取颜色
     */
    fun getColor(resId: Int): Int

    /**
     * 获取drawable
     */
    fun getDrawable(resId: Int): Drawable?
}
