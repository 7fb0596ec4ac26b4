package com.baidu.netdisk.tv.uiframework

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes

object UiFrameworkUtils {

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

fun View.hideView() = UiFrameworkUtils.hideView(this)

fun getColor(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)
