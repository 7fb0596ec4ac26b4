/*
 * Holds the title TextView of a tab cell, looked up once when the holder is created.
 */
package com.baidu.netdisk.home.tab

import android.view.View
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.baidu.netdisk.home.R

class TabViewHolder(view: View) : Presenter.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.record_tab_title)
}
