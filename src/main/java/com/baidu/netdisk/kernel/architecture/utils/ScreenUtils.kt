/*
 * Caches the display width and height in pixels in two fields filled by refreshScreenSize.
 * initialize only delegates to refreshScreenSize, so the getters return 0 until one of them has
 * run.
 */
package com.baidu.netdisk.kernel.architecture.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen size in pixels (the display's real size), and dp to px conversion.
 */
object ScreenUtils {

    private var screenWidth = 0
    private var screenHeight = 0

    @JvmStatic
    fun initialize(context: Context) {
        refreshScreenSize(context)
    }

    /**
     * Reads the display's real size again, e.g. after the resolution changed.
     */
    @JvmStatic
    fun refreshScreenSize(context: Context) {
        val metrics = DisplayMetrics()
        // The safe cast gives null instead of throwing. In that case the size is taken from the
        // resources' metrics rather than the real display.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            metrics.setTo(context.resources.displayMetrics)
        }
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(): Int = screenWidth

    @JvmStatic
    fun getScreenHeight(): Int = screenHeight

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
