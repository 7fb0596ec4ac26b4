/*
 * Tracks each live page by its position, from instantiateItem until destroyItem, so a selection
 * change rebinds only pages that are attached. Positions past the end of the list give a null item
 * rather than throwing.
 */
package com.baidu.netdisk.ui.view.widget.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter over a list: each page is made by [createView] and filled by [bindView], which
 * is told whether the page is the selected one and is called again when the selection moves.
 */
abstract class UIAdapter<T>(private val items: List<T>) : PagerAdapter() {

    private val pages = HashMap<Int, View>()

    /**
     * Internal so the pager in this module can set it. Setting it rebinds every live page and
     * marks only the one at the new position as selected.
     */
    internal var selectedPosition = 0
        set(value) {
            field = value
            pages.forEach { (position, view) -> bindView(view, items.getOrNull(position), position, position == value) }
        }

    abstract fun createView(container: ViewGroup, item: T?, position: Int): View

    abstract fun bindView(itemView: View, item: T?, position: Int, selected: Boolean)

    override fun getCount(): Int = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items.getOrNull(position)
        val view = createView(container, item, position)
        bindView(view, item, position, position == selectedPosition)
        container.addView(view)
        pages[position] = view
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Dropping the entry stops later selection changes from rebinding a detached view.
        pages.remove(position)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`
}
