/*
 * Declares how a card supplies its layout id and layout manager, creates RecyclerView view
 * holders, and binds one model from a ModelCursor into a holder.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.db.cursor.ModelCursor
import com.baidu.netdisk.tv.uiframework.cursorlist.view.ItemCardHost

interface IItemCardInflater<MODEL, VH : RecyclerView.ViewHolder> {

    fun getCardLayoutId(): Int

    fun getCardLayoutManager(): RecyclerView.LayoutManager

    fun setItemCardHost(host: ItemCardHost<MODEL>)

    fun getItemCardType(viewType: Int): Int

    /**
     * The return type is nullable, so callers must handle a missing holder.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    fun bindItemCard(
            host: ItemCardHost<MODEL>,
            holder: VH,
            model: MODEL,
            modelCursor: ModelCursor<MODEL>)

}
