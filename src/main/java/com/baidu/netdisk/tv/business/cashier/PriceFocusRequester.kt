/*
 * Sends focus that enters the price list to the adapter's selected item, and always reports the
 * request as handled.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.Rect
import com.baidu.netdisk.tv.business.view.PayMemberRecycleView

internal class PriceFocusRequester(
    private val adapter: PriceAdapter,
    private val rv: PayMemberRecycleView
) : (Int, Rect?) -> Boolean {
    override fun invoke(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        val sel = adapter.selectedPosition
        val holder = rv.findViewHolderForAdapterPosition(sel)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else {
            rv.scrollToPosition(sel)
            // A view holder exists only after layout, so the lookup is tried again in a posted
            // run; if the holder is still missing, nothing gets focus.
            rv.post { rv.findViewHolderForAdapterPosition(sel)?.itemView?.requestFocus() }
        }
        return true
    }
}
