/*
 * Provides control-panel sizes and restyles tab labels and item views, converting every fixed
 * design number to pixels through UiScale.scaleDesignWidth so that the sizes follow the screen.
 */
package com.baidu.netdisk.tv.audio.view.audiocontrolpanel

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.netdisk.tv.uiframework.UiScale

internal object ControlPanelLayout {
    fun getPanelWidth(): Int = UiScale.scaleDesignWidth(156)

    fun getPanelItemHeight(): Int = UiScale.scaleDesignWidth(70)

    fun getPanelHeaderHeight(): Int = UiScale.scaleDesignWidth(57)

    /**
     * Each non-null tab gets 30-unit text, 26-unit horizontal padding, a 64-unit height and a
     * wrapping width. Every tab except index 0 gets a 31-unit left margin. Null entries are
     * skipped but still count toward the index, so with a null first entry the next tab still gets
     * the spacing.
     */
    fun applyTabStyle(tabs: List<TextView?>) {
        val tabHeight = UiScale.scaleDesignWidth(64)
        val tabPadding = UiScale.scaleDesignWidth(26)
        val tabSpacing = UiScale.scaleDesignWidth(31)
        tabs.forEachIndexed { index, tab ->
            tab ?: return@forEachIndexed
            tab.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                UiScale.scaleDesignWidth(30).toFloat()
            )
            tab.setPadding(tabPadding, 0, tabPadding, 0)
            val layoutParams = tab.layoutParams
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = tabHeight
                var leftMargin = 0
                if (index != 0) {
                    leftMargin = tabSpacing
                }
                // The margin is set only for MarginLayoutParams; the width and height are applied
                // in either case.
                val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
                marginParams?.leftMargin = leftMargin
                tab.layoutParams = layoutParams
            }
        }
    }

    /**
     * Item 0 gets a 96-unit left margin and the others 24, all with 10-unit top and bottom
     * margins. Items without MarginLayoutParams are skipped, and params are reassigned only when a
     * value changes.
     */
    fun applyItemMargins(items: List<View?>) {
        val circlePadding = UiScale.scaleDesignWidth(96)
        val itemPadding = UiScale.scaleDesignWidth(24)
        val compactPadding = UiScale.scaleDesignWidth(10)
        items.forEachIndexed { index, item ->
            item ?: return@forEachIndexed
            val params = item.layoutParams as? ViewGroup.MarginLayoutParams ?: return@forEachIndexed
            val left = if (index == 0) circlePadding else itemPadding
            val top = compactPadding
            val bottom = compactPadding
            if (params.leftMargin != left || params.topMargin != top || params.bottomMargin != bottom) {
                params.leftMargin = left
                params.topMargin = top
                params.bottomMargin = bottom
                item.layoutParams = params
            }
        }
    }
}
