/*
 * Recolors the "more" text when its focus changes and passes the same flag to
 * CashierActivity.setArrow for that text.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.Color
import android.widget.TextView

internal class MoreFocusListener(
    private val more: TextView,
    private val activity: CashierActivity
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        more.setTextColor(if (hasFocus) 0xFF6B2D00.toInt() else Color.WHITE)
        activity.setArrow(more, hasFocus)
    }
}
