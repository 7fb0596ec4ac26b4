/*
 * Sizes control-panel views from design-width values scaled through ScreenScale, so the spacing
 * follows the screen. Every apply method accepts null and returns without doing anything. The
 * padding and margin steps compare the current values first and skip the write when they already
 * match. The size getters rescale on every read.
 */
package com.baidu.netdisk.tv.view.videocontrolpanel

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale

internal object PanelLayoutHelper {
    /** The helper as the panels call it, PanelLayoutHelper.shared. */
    val shared: PanelLayoutHelper get() = this

    fun applyHorizontalPadding(view: View?) {
        if (view == null) return
        val padding = ScreenScale.scaleDesignWidth(84)
        // Skips setPadding when both sides already match, so repeat calls leave the view alone.
        if (view.paddingLeft == padding && view.paddingRight == padding) return
        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }

    fun applyTextMargins(view: TextView?) {
        if (view == null) return
        // The size is already in pixels, so COMPLEX_UNIT_PX stops a second scaling. It is set
        // before the margin checks, so it applies even when those return early.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(26).toFloat())
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val leftMargin = ScreenScale.scaleDesignWidth(96)
        val bottomMargin = ScreenScale.scaleDesignWidth(21)
        if (params.leftMargin == leftMargin && params.bottomMargin == bottomMargin) return
        params.leftMargin = leftMargin
        params.bottomMargin = bottomMargin
        // Reassigning the params makes the view take up the changed margins.
        view.layoutParams = params
    }

    fun applyTabLayout(tabs: List<TextView?>) {
        val height = ScreenScale.scaleDesignWidth(64)
        val horizontalPadding = ScreenScale.scaleDesignWidth(26)
        val margin = ScreenScale.scaleDesignWidth(31)
        // Null tabs still use up an index, so if tabs[0] is null the first real tab still gets the
        // left margin.
        tabs.forEachIndexed { index, tab ->
            if (tab == null) return@forEachIndexed
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignWidth(30).toFloat())
            tab.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            // A tab without layout params keeps its new text size and padding but gets no height
            // or margin.
            val params = tab.layoutParams ?: return@forEachIndexed
            params.height = height
            (params as? ViewGroup.MarginLayoutParams)?.leftMargin = if (index == 0) 0 else margin
            tab.layoutParams = params
        }
    }

    val largeSize: Int
        get() = ScreenScale.scaleDesignWidth(70)

    val smallSize: Int
        get() = ScreenScale.scaleDesignWidth(57)

    val wideSize: Int
        get() = ScreenScale.scaleDesignWidth(156)
}
