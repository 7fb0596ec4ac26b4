/*
 * A Leanback presenter that creates a TabViewHolder from home_tab_item and writes each item's
 * title into it.
 */
package com.baidu.netdisk.home.tab

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.baidu.netdisk.home.R

/**
 * Title cell of a tab list (item: [TabItem]).
 */
class TabPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        TabViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_tab_item, parent, false))

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder as TabViewHolder).titleView.text = (item as? TabItem)?.title
    }

    /**
     * Nothing is held per binding, so unbinding has nothing to release.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit
}
