/*
 * Supplies one single-line, centred, white TextView per banner string to an adapter view, reusing
 * recycled views.
 */
package com.baidu.netdisk.tv.business.ui

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * 优惠券弹窗顶部滚动文案（AdapterViewFlipper 每页一条）
 */
class BannerAdapter(
    private val context: Context,
    private val banners: List<String>
) : BaseAdapter() {

    override fun getCount(): Int = banners.size

    override fun getItem(position: Int): String = banners[position]

    /**
     * Ids are plain positions, so they are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view that is not a TextView is discarded and a new one built; styling is set
        // only on creation because reused views already carry it.
        val view = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(0xFFFFFFFF.toInt())
            isSingleLine = true
        }
        view.text = banners[position]
        return view
    }
}
