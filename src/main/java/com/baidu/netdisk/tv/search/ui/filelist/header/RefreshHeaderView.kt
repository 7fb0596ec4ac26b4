/*
 * Builds a clickable refresh row for the file list from a layout. Its padding, text size and
 * border margins are sized through design-width scaling, and a click asks the header item to
 * refresh. The view is built once, lazily, and bind, onAttached and onDetached do nothing, so a
 * header item later passed to bind does not change it. A focus listener shows the border drawable
 * only while the row has focus.
 */
package com.baidu.netdisk.tv.search.ui.filelist.header

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.search.R
import com.baidu.netdisk.tv.search.domain.header.RefreshHeaderItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale

class RefreshHeaderView(
    private val header: RefreshHeaderItem,
    private val activity: Activity
) : IListHeaderView<Any, RefreshHeaderItem> {
    /**
     * Lazy, so inflation waits until the view is first read, and every later read returns the same
     * instance.
     */
    override val view: View by lazy { createView() }

    fun createView(): View {
        val footerView: View =
            LayoutInflater.from(activity).inflate(R.layout.filelist_refresh_footer, null)
        val button = footerView.findViewById<View>(R.id.button_layout)
        val layoutparams = button.layoutParams as FrameLayout.LayoutParams
        val horizontalPadding =
            ScreenScale.scaleDesignWidth(48)
        val verticalPadding =
            ScreenScale.scaleDesignWidth(17)
        button.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )

        val text = footerView.findViewById<TextView>(R.id.text)
        // The string resource is parsed as HTML, so markup in it is shown as styled text.
        text.text =
            Html.fromHtml(activity.resources.getString(R.string.filelist_refresh_footer_text))
        val textSize =
            ScreenScale.scaleDesignWidth(32)
        // Pixel units are used because the scaled value is applied as pixels, like the padding
        // above.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        val borderView = footerView.findViewById<View>(R.id.border_container)
        val borderLayoutParams = borderView.layoutParams as FrameLayout.LayoutParams
        val margin =
            ScreenScale.scaleDesignWidth(27)
        borderLayoutParams.topMargin = margin
        // The bottom margin is twice the top one; at a scale of 1 that is 27 above and 54 below.
        borderLayoutParams.bottomMargin = margin * 2
        footerView.setOnClickListener {
            // Clicks go to the item given in the constructor, not to any item passed to bind.
            header.refresh()
        }
        footerView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                borderView.background =
                    ContextCompat.getDrawable(
                        v.context,
                        R.drawable.filelist_refresh_footer_border
                    )
            } else {
                // Setting a transparent drawable removes the focus border when focus leaves.
                borderView.background = ColorDrawable(Color.TRANSPARENT)
            }
        }
        return footerView
    }

    override fun bind(header: RefreshHeaderItem) {

    }

    override fun onAttached(view: View, lifecycleOwner: LifecycleOwner) {
    }

    override fun onDetached(view: View) {
    }

}
