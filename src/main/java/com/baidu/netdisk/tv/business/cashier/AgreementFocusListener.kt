/*
 * Recolors the agreement text when its focus changes: a fixed focused color while focused, white
 * otherwise.
 */
package com.baidu.netdisk.tv.business.cashier

import android.graphics.Color
import android.widget.TextView

internal class AgreementFocusListener(
    private val agreement: TextView
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        agreement.setTextColor(if (hasFocus) 0xFF6B2D00.toInt() else Color.WHITE)
    }
}
