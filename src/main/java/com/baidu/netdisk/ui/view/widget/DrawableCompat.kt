package com.baidu.netdisk.ui.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The drawable of this id in the context's theme; a missing one throws NotFoundException.
 */
fun Context.getDrawableCompat(id: Int): Drawable =
    ContextCompat.getDrawable(this, id) ?: throw android.content.res.Resources.NotFoundException("drawable $id")
