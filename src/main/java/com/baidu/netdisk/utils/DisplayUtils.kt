/*
 * Reports the screen width in pixels through the window service's real display metrics, which
 * include system bars.
 */
package com.baidu.netdisk.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * 屏幕尺寸.
 */
class DisplayUtils {
    companion object {
        /**
         * 屏幕的真实宽度 (像素, 含系统栏).
         */
        @JvmStatic
        fun getRealScreenWidth(context: Context): Int {
            // A missing window service falls back to the resources' width in pixels.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                ?: return context.resources.displayMetrics.widthPixels
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
            return metrics.widthPixels
        }
    }
}
