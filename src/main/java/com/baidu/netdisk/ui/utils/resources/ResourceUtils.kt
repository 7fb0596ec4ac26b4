package com.baidu.netdisk.ui.utils.resources

import android.content.res.TypedArray
import android.graphics.drawable.Drawable

/**
 * 根据TypedArray获取颜色
 */
fun resolveColor(a: TypedArray, index: Int, defaultColor: Int): Int {
    val colorId: Int = a.getResourceId(index, 0)
    // A literal color has no resource id and is read as it is; a missing attribute gives defaultColor.
    if (colorId != 0) {
        ResourceHelper.resources?.let {
            return it.getColor(colorId)
        } ?: run {
            return a.getColor(index, defaultColor)
        }
    }
    return a.getColor(index, defaultColor)
}

/**
 * 根据TypedArray获取drawable
 */
fun resolveDrawable(a: TypedArray, index: Int): Drawable? {
    val drawableId: Int = a.getResourceId(index, 0)
    // With no resource id a literal value is read as it is; a missing attribute gives null.
    if (drawableId == 0) {
        return a.getDrawable(index)
    }
    ResourceHelper.resources?.let {
        it.getDrawable(drawableId)?.let {
            return it
        }
    }
    return a.getDrawable(index)
}
