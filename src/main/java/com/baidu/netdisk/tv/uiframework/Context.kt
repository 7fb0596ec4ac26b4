/*
 * Resolves a colour resource to its colour int through ContextCompat for this context.
 */
package com.baidu.netdisk.tv.uiframework

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}
