/*
 * Returns the view of the selected price item, or null when that position has no laid-out view
 * holder, for example when it is scrolled off screen.
 */
package com.baidu.netdisk.tv.business.cashier

import android.view.View
import com.baidu.netdisk.tv.business.view.PayMemberRecycleView

internal class PriceFocusedViewProvider(
    private val rv: PayMemberRecycleView,
    private val adapter: PriceAdapter
) : () -> View? {
    override fun invoke(): View? {
        return rv.findViewHolderForAdapterPosition(adapter.selectedPosition)?.itemView
    }
}
