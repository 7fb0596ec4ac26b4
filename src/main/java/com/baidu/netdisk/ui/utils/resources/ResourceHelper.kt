/*
 * Resolves colors and drawables by id, asking the installed IUIKitResources first and otherwise
 * the Context's own resources. The provider field is global and mutable, so setting it changes
 * every later lookup.
 */
package com.baidu.netdisk.ui.utils.resources

import android.content.Context
import android.graphics.drawable.Drawable

object ResourceHelper {
    var resources: IUIKitResources? = null

    var isResourcesReady : Boolean = false
        private set

    /**
     * 获取颜色，优先使用设置的IUIKitResources
     */
    fun getColor(context: Context, resId: Int): Int {
        resources?.let {
            return it.getColor(resId)
        } ?: let {
            return context.resources.getColor(resId)
        }
    }

    /**
     * 获取drawable，优先使用设置的IUIKitResources
     */
    fun getDrawable(context: Context, resId: Int): Drawable {
        resources?.let {
            // A null drawable from the provider falls through to the Context's resources.
            it.getDrawable(resId)?.let { drawable -> return drawable }
        }
        return context.resources.getDrawable(resId)
    }
}
