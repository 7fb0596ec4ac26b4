/*
 * A drop-down popup offering grid and list view modes as two ModeItemView entries. The constructor
 * builds a focusable, wrap-height window of the given width with a transparent background. It
 * inflates content only when the context is a TvBaseActivity; otherwise the window stays empty.
 * The starting mode decides which entry gets focus and the current-mode styling. A click on either
 * entry reports its code to itemClick and closes the popup.
 */
package com.baidu.netdisk.tv.filelist.mode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.baidu.netdisk.tv.uiframework.R
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("ModePopupWindow")
class ModePopupWindow(context: Context,
                      width: Int,
                      mode: Int,
                      private val itemClick: ((Int) -> Unit)? = null)
    : PopupWindow(context) {
    private var listItem: ModeItemView? = null
    private var gridItem: ModeItemView? = null
    // 1 = grid mode, anything else = list mode
    private var defaultMode = 1
    init {
        defaultMode = mode
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setWidth(width)
        (context as? TvBaseActivity)?.let {ctx->
            val cd = ctx.resources.getDrawable(android.R.color.transparent)
            setBackgroundDrawable(cd)
            val contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_mode_window, null)
            setContentView(contentView)
            gridItem = contentView.findViewById(R.id.grid_mode)
            listItem = contentView.findViewById(R.id.list_mode)
            initFocus()

            gridItem?.setOnClickListener {
                // Grid is reported as 1, matching the mode value that selects grid, and list is
                // reported as 2, although any mode value other than 1 selects list.
                itemClick?.invoke(1)
                dismiss()
            }

            listItem?.setOnClickListener {
                itemClick?.invoke(2)
                dismiss()
            }
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    private fun initFocus() {
        // For example, mode 1 focuses and highlights the grid entry, while mode 2, mode 0 or any
        // other value picks the list entry.
        if (defaultMode == 1) {
            "grid mode".d()
            gridItem?.requestFocus()
            gridItem?.currentMode = true
            gridItem?.refreshUi(true)
        } else {
            "list mode".d()
            listItem?.requestFocus()
            listItem?.currentMode = true
            listItem?.refreshUi(true)
        }
    }
}
