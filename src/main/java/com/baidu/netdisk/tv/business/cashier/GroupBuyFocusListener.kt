/*
 * Restyles the group-buy entry when its focus changes: the title and subtitle switch between fixed
 * focused and unfocused colors, then the activity's setArrow updates the title's arrow.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.Color
import android.widget.TextView

internal class GroupBuyFocusListener(
    private val gbTitle: TextView,
    private val gbSub: TextView,
    private val activity: CashierActivity
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        gbTitle.setTextColor(if (hasFocus) 0xFF6B2D00.toInt() else Color.WHITE)
        gbSub.setTextColor(if (hasFocus) 0xFF8A5A2A.toInt() else 0xB3FFFFFF.toInt())
        activity.setArrow(gbTitle, hasFocus)
    }
}
