/*
 * Base for one card type in a cursor-backed RecyclerView. Subclasses create and bind holders,
 * declare how many view types they use and the span each type takes, and supply a layout manager.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter

abstract class CardItemRenderer<MODEL, VH : RecyclerView.ViewHolder> {

    /**
     * Starts null and nothing here assigns it, so whatever owns the renderer must set it.
     */
    var adapter: CursorCardAdapter<MODEL>? = null

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun bindViewHolder(adapter: CursorCardAdapter<MODEL>, holder: VH, item: MODEL, cursor: CloudFileCursor<MODEL>)

    abstract fun getItemViewTypeCount(): Int

    abstract fun getSpanForType(viewType: Int): Int

    abstract fun getLayoutManager(): RecyclerView.LayoutManager?

    abstract fun setupLayout(adapter: CursorCardAdapter<MODEL>)

}
