/*
 * Base layout for a settings panel with a title and a content view, restyled by whether focus is
 * inside it. On attach it registers a window-wide focus listener that calls updateUi on every
 * focus change, and on detach it removes that listener. While the panel or a descendant has focus,
 * updateUi enlarges, bolds and colors the title blue and shows the content. Otherwise it shrinks
 * the title back and hides the content. The title, panel and default-focus fields start null, and
 * each step that uses them does nothing until they are set.
 */
package com.baidu.netdisk.tv.view.controller.layer.moresettings

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.ui.view.layout.UILinearLayout
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i

@Tag("BaseSettingPanel")
open class BaseSettingPanel(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UILinearLayout(context, attrs, defStyleAttr) {

    protected var title: TextView? = null

    private var globalFocusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null
    protected var panel: ViewGroup? = null
    protected var defaultFocousView: View? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener fires for focus moves anywhere in the window, not only inside this panel,
        // so updateUi decides from hasFocus alone.
        globalFocusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus ->
            "Focus old: $oldFocus; new: $newFocus".i()
            updateUi()
        }
        globalFocusListener?.let { viewTreeObserver.addOnGlobalFocusChangeListener(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        globalFocusListener?.let { viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // When defaultFocousView is set, its requestFocus result is returned and the default
        // search is skipped, even if that request fails.
        return defaultFocousView?.requestFocus() ?: super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
    }

    open fun updateUi() {
        if (hasFocus()) {
            // highlight and enlarge the title textview
            title?.apply {
                setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BaseSettingPanel.context.resources.getDimension(R.dimen.dimen_14dp))
                setTextColor(this@BaseSettingPanel.context.resources.getColor(R.color.blue_06a7ff))
                // Scales the title to 106%; the unfocused branch animates it back to 1.
                ViewCompat.animate(this)
                    .scaleX(1.06f)
                    .scaleY(1.06f)
                    .translationY(0f)
                    .start()
            }
            "${javaClass.simpleName} has focus".d()
            panel?.visibility = View.VISIBLE
        } else {
            // restore the title textview
            title?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BaseSettingPanel.context.resources.getDimension(R.dimen.dimen_12dp))
                setTypeface(Typeface.SANS_SERIF, 0)
                setTextColor(this@BaseSettingPanel.context.resources.getColor(R.color.white_70p_transparent))
                ViewCompat.animate(this)
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0f)
                    .start()
            }
            "${javaClass.simpleName} no focus".d()
            panel?.visibility = View.GONE
        }
    }

    /**
     * Shows the content without touching the title; the next focus change runs updateUi again and
     * hides it if the panel still lacks focus.
     */
    fun setPanelVisible() {
        panel?.visibility = View.VISIBLE
    }
}
