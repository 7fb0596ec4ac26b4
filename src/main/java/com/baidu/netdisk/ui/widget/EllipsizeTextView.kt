/*
 * Reports whether the current layout has cut any line short with an ellipsis.
 */
package com.baidu.netdisk.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that tells whether its text is cut with an ellipsis.
 */
class EllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * True when the laid-out text is ellipsized on any line.
     */
    val isEllipize: Boolean
        get() {
            // Before the first layout there is no layout, and the text counts as not ellipsized,
            // so read this after layout.
            val layout = layout ?: return false
            for (line in 0 until layout.lineCount) {
                if (layout.getEllipsisCount(line) > 0) {
                    return true
                }
            }
            return false
        }
}
