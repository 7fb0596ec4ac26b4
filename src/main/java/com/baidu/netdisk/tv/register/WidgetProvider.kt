/*
 * Supplies drawables to the framework by resource id, looked up through the application context's
 * compat drawable call.
 */
package com.baidu.netdisk.tv.register

import android.app.Application
import android.graphics.drawable.Drawable
import com.baidu.netdisk.framework.FrameworkWidget
import com.baidu.netdisk.ui.view.widget.getDrawableCompat

class WidgetProvider(private val application: Application) : FrameworkWidget {
    override fun getDrawable(id: Int): Drawable = application.applicationContext.getDrawableCompat(id)
}
