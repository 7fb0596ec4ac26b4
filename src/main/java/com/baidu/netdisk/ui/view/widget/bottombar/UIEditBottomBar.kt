/*
 * A bottom bar that shows a list of menu entries as a grid of inflated item views and can be shown
 * or hidden, with or without animation. Assigning menuItems rebuilds the grid. Old views are
 * cleared, the column count is capped at five, and each entry's icon, text, enabled state, click
 * listener, tag and optional subscript icon are bound to a new view placed by its index. show and
 * hide flip isShow at once, but the visibility change lands when a show animation starts or when a
 * hide animation stops. findMenuView looks items up by their entry's tag.
 */
package com.baidu.netdisk.ui.view.widget.bottombar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.gridlayout.widget.GridLayout

import com.baidu.netdisk.component_ui_widget.R
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ui.utils.resources.ResourceHelper
import com.baidu.netdisk.ui.view.anim.UIAnimationListener
import com.baidu.netdisk.ui.view.anim.UIViewAnimator
import com.baidu.netdisk.ui.view.layout.UILinearLayout
import com.baidu.netdisk.ui.view.widget.UISVGView

class UIEditBottomBar @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UILinearLayout(context, attr, defStyleAttr) {

    /**
     * Inflated without attaching, so init can add it with its own match-parent width and
     * wrap-content height.
     */
    private val gridLayout: GridLayout =
        LayoutInflater.from(context).inflate(R.layout.ui_edit_bottom_bar, this, false) as GridLayout

    /**
     * Each assignment throws away every item view and rebuilds the grid. An empty list leaves the
     * grid with no children and its column count unchanged.
     */
    var menuItems = emptyList<MenuItem>()
        set(value) {
            field = value
            updateMenuItems()
        }

    /**
     * Holds the requested state, which can run ahead of the real visibility while a hide animation
     * is still playing.
     */
    private var isShow = false

    init {
        setBackgroundColor(ResourceHelper.getColor(context, R.color.ui_color_gc32))
        addView(gridLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun isShow(): Boolean {
        return isShow
    }

    /**
     * Returns early when already shown, so repeated calls don't animate twice. Visibility turns
     * VISIBLE when the animation starts, so the bar is on screen for its whole run.
     */
    fun show(animate: Boolean = true) {
        if (isShow) {
            return
        }
        isShow = true
        clearAnimation()
        if (animate) {
            UIViewAnimator.animate(this)
                .buildAnimation()
                .addStartListener(object : UIAnimationListener.Start {
                    override fun onStart() {
                        updateVisibility()
                    }
                })
                .start()
        } else {
            updateVisibility()
        }
    }

    /**
     * The bar slides down 300 pixels and fades out, and only becomes GONE when the animation
     * stops. Because isShow is cleared first, isShow() reports false while the bar is still on
     * screen.
     */
    fun hide(animate: Boolean = true) {
        if (!isShow) {
            return
        }
        isShow = false
        clearAnimation()
        if (animate) {
            UIViewAnimator.animate(this)
                .translateY(0f, 300f)
                .alpha(1f, 0f)
                .addStopListener(object : UIAnimationListener.Stop{
                    override fun onStop() {
                        updateVisibility()
                    }
                })
                .start()
        } else {
            updateVisibility()
        }
    }

    /**
     * Returns null when no item view carries that tag.
     */
    fun findMenuView(tag: String) = gridLayout.findViewWithTag<View>(tag)

    private fun updateVisibility() {
        visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun reCalcLayout() {
        // With 3 items this gives 3 columns, and with 8 items it gives 5. The method is only
        // called for a non-empty list, so the count is at least 1 and the index division below
        // never divides by zero.
        val columnCount = 5.coerceAtMost(menuItems.size)
        if (columnCount != gridLayout.columnCount) {
            gridLayout.columnCount = columnCount
        }
    }

    private fun updateMenuItems() {
        gridLayout.removeAllViews()
        menuItems.let {
            if (it.isEmpty()) {
                return
            }
            // The column count is recomputed from the item list before rows and columns are
            // assigned.
            reCalcLayout()
            val columnCount = gridLayout.columnCount
            // With 5 columns, index 7 goes to row 7 / 5 = 1 and column 7 % 5 = 2.
            for (index in it.indices) {
                val view = createItemView()
                view.tag = it[index].tag

                // text and icon
                view.findViewById<UISVGView?>(R.id.ui_id_menu_icon)?.let { icon ->
                    icon.setImageDrawable(it[index].icon)
                    it[index].iconAction?.invoke(icon)
                }
                view.findViewById<TextView?>(R.id.ui_id_menu_text)?.let { text ->
                    text.text = it[index].text
                    it[index].textAction?.invoke(text)
                }
                view.isEnabled = it[index].enable
                view.setOnClickListener(it[index].onClickListener)
                // The item layout must contain iv_subscript, or the non-null assertion throws.
                val ivSubscript: ImageView = view.findViewById<ImageView>(R.id.iv_subscript)!!
                if (it[index].subscriptIconRes > 0) {
                    ivSubscript.setImageDrawable(
                        ResourceHelper.getDrawable(
                            AppContextHolder.globalContext,
                            it[index].subscriptIconRes
                        )
                    )
                }
                // A positive resource id shows the subscript, while the default 0 hides it.
                ivSubscript.visibility = if (it[index].subscriptIconRes > 0) View.VISIBLE else View.GONE

                // layout params
                val lp = GridLayout.LayoutParams(
                    GridLayout.spec(index / columnCount, 1f),
                    GridLayout.spec(index % columnCount, 1f))
                // A width of 0 combined with a column weight of 1 makes every column share the
                // bar's width equally.
                lp.width = 0  // weight layout
                lp.height = LayoutParams.WRAP_CONTENT
                gridLayout.addView(view, lp)
            }
        }
    }

    private fun createItemView(): View {
        // The bar is passed as parent only to resolve layout params. The view is attached to the
        // grid later, with grid params.
        return LayoutInflater.from(context).inflate(R.layout.ui_edit_bottom_bar_item, this, false)
    }

    /**
     * Every property has a protected setter, so values can only be set from within this class or a
     * subclass.
     */
    open class MenuItem {
        var icon: Drawable? = null
            protected set
        var iconAction: ((UISVGView) -> Unit)? = null
            protected set
        var text: String? = null
            protected set
        var textAction: ((TextView) -> Unit)? = null
            protected set
        var enable: Boolean = false
            protected set
        var onClickListener: View.OnClickListener? = null
            protected set
        var tag: String? = null
            protected set
        var subscriptIconRes: Int = 0
            protected set
    }
}
