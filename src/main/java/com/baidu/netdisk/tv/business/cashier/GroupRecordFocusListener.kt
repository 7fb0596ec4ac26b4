/*
 * Restyles the group-record entry when its focus changes: the title and subtitle switch between
 * fixed focused and unfocused colors, then the activity's setArrow updates the title's arrow.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.Color
import android.widget.TextView

internal class GroupRecordFocusListener(
    private val grTitle: TextView,
    private val grSub: TextView,
    private val activity: CashierActivity
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        grTitle.setTextColor(if (hasFocus) 0xFF6B2D00.toInt() else Color.WHITE)
        grSub.setTextColor(if (hasFocus) 0xFF8A5A2A.toInt() else 0xB3FFFFFF.toInt())
        activity.setArrow(grTitle, hasFocus)
    }
}
