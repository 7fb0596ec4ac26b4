/*
 * Supplies the refresh entry at the head of the file list: a clickable block whose click calls
 * refresh() on the RefreshHeader it was built with. The view is sized from the design-width scale,
 * shows HTML-formatted text from a string resource and swaps a border drawable on focus. bind,
 * onAttached and onDetached do nothing, so all setup happens when the view is built.
 */
package com.baidu.netdisk.tv.filelist.ui.refreshheader

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.filelist.domain.headerfooter.RefreshHeader
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.IListHeaderView
import com.baidu.netdisk.tv.uiframework.dimen.scaleDesignWidth

class RefreshHeaderView(
    private val header: RefreshHeader,
    private val activity: Activity,
) : IListHeaderView<Any, RefreshHeader> {

    /**
     * Each read of view inflates and sets up a new layout with no parent, so every access returns
     * a separate instance.
     */
    override val view: View get() {
        return LayoutInflater.from(activity)
            .inflate(R.layout.filelist_refresh_footer, null).apply {
                setOnClickListener(this@RefreshHeaderView::onRefreshClicked)
                findViewById<View>(R.id.button_layout).run {
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.apply {
                        val horizontal = 48.scaleDesignWidth()
                        val vertical = 17.scaleDesignWidth()
                        // setPadding here acts on button_layout, the receiver of run. It applies
                        // 48 design units horizontally and 17 vertically, both scaled.
                        setPadding(horizontal, vertical, horizontal, vertical)
                    }
                    //调整button的padding
                }

                findViewById<TextView>(R.id.text).apply {
                    text = Html.fromHtml(
                        activity.resources.getString(R.string.filelist_refresh_footer_text))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.scaleDesignWidth().toFloat())
                }

                findViewById<View>(R.id.border_container).run {
                    val params = layoutParams as FrameLayout.LayoutParams
                    params.apply {
                        topMargin = 27.scaleDesignWidth()
                        // This is assigned after topMargin, so the bottom margin repeats the
                        // scaled 27-unit value.
                        bottomMargin = topMargin
                    }
                    //调整margin
                    this@apply.setOnFocusChangeListener { v, hasFocus ->
                        this@RefreshHeaderView.updateBorderFocus(this, v, hasFocus)
                    }
                }
            }
    }

    override fun bind(header: RefreshHeader) {}

    override fun onAttached(view: View, lifecycleOwner: LifecycleOwner) {}

    override fun onDetached(view: View) {}

    private fun onRefreshClicked(v: View) {
        header.refresh()
    }

    private fun updateBorderFocus(border: View, v: View, hasFocus: Boolean) {
        if (hasFocus) {
            border.background = ContextCompat.getDrawable(v.context, R.drawable.filelist_refresh_footer_border)
        } else {
            // Without focus the border gets a transparent color drawable, which hides the frame
            // without changing the layout.
            border.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }
    }
}
