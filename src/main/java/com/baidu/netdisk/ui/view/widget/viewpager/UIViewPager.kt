/*
 * Forwards every page selection to the adapter installed through setUIAdapter; adapters set by
 * other means get no selection.
 */
package com.baidu.netdisk.ui.view.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose [UIAdapter] learns the selected page.
 */
class UIViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var uiAdapter: UIAdapter<*>? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                uiAdapter?.selectedPosition = position
            }
        })
    }

    fun setUIAdapter(adapter: UIAdapter<*>) {
        uiAdapter = adapter
        // The selection is set before the adapter is attached, so the first pages are bound with
        // the right selected flag.
        adapter.selectedPosition = currentItem
        this.adapter = adapter
    }
}
