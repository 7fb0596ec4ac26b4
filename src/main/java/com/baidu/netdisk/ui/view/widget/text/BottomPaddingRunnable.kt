/*
 * Sets only the view's bottom padding to textBaseline minus buttonBaseline, truncating each to Int
 * before subtracting, and keeps the other paddings.
 */
package com.baidu.netdisk.ui.view.widget.text

import android.view.View

internal class BottomPaddingRunnable(private val view: View, private val textBaseline: Float,
                                    private val buttonBaseline: Float) : Runnable {
    override fun run() {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, textBaseline.toInt() - buttonBaseline.toInt())
    }
}
