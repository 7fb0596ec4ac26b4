/*
 * Supplies drawables by resource id; the result may be null.
 */
package com.baidu.netdisk.framework

import android.graphics.drawable.Drawable

interface FrameworkWidget {
    fun getDrawable(resId: Int): Drawable?
}
