/*
 * Gathers the cashier's scaling helpers in one object so callers have a single entry point. Almost
 * every member forwards straight to one top-level function. setBottomMarginDp is the only member
 * with logic of its own.
 */
package com.baidu.netdisk.tv.business.cashier

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The cashier's design-size helpers under the names CashierActivity calls; each hands on to the
 * scaling functions in CashierViewScale.kt.
 */
object ViewDimens {
    /**
     * The value goes through scaleWidth, while dpToPxHeight uses scaleHeight; choose by the axis
     * the size lies on.
     */
    fun dpToPx(designPx: Int): Int = scaleWidth(designPx)

    fun dpToPxHeight(designPx: Int): Int = scaleHeight(designPx)

    fun formatPrice(yuan: String): CharSequence = formatPriceSpan(yuan)

    fun setTextSizeDp(view: TextView, designPx: Int) = view.setTextSizeScaled(designPx)

    fun setSizeDp(view: View, width: Int, height: Int) = view.setSize(width, height)

    fun setBoxSizeDp(view: View, width: Int, height: Int) = view.setSizeIfSet(width, height)

    /** CashierActivity hands this the layout's heights (56, 352, 132, 72): it sets the height. */
    fun setWidthDp(view: View, height: Int) = view.setSizeIfSet(height = height)

    fun setSpacingDp(view: View, width: Int = -1, height: Int = -1) = view.setSizeIfSet(width, height)

    fun setMarginsDp(view: View, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
        view.setMarginScaled(left, top, right, bottom)

    fun setStartMarginDp(view: View, designPx: Int) = view.setStartMarginScaled(designPx)

    /** Only the bottom margin changes; the other sides keep their values. */
    fun setBottomMarginDp(view: View, designPx: Int) {
        // A view with no params yet, or with params that carry no margins, is left unchanged.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.bottomMargin = scaleHeight(designPx)
        // Reassigning the params object is what requests a new layout; changing the field alone
        // would not trigger one.
        view.layoutParams = lp
    }

    fun setPaddingDp(view: View, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) =
        view.setPaddingScaled(left, top, right, bottom)

    fun setCornerRadiusDp(view: View, designPx: Int) = view.setCornerRadiusScaled(designPx)
}
