/*
 * Adapts a CloudFileCursor to a RecyclerView, handing view types, holder creation and binding to a
 * swappable CardItemRenderer. The base class positions the cursor and calls bindCursor, which
 * reads the current item, passes it to the renderer's bindViewHolder together with this adapter,
 * and tags the item view with its cursor position. swapCursor and onDataChanged keep the typed
 * cursor reference and the optional change listener in step with the base class's data. Until a
 * renderer is assigned, a private empty renderer makes blank views and binds nothing.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view

import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.view.itemcard.CardItemRenderer

class CursorCardAdapter<MODEL>(initialCursor: CloudFileCursor<MODEL>?) : CursorRecyclerAdapter<RecyclerView.ViewHolder>(initialCursor) {

    /**
     * Typed copy of the adapter's cursor, set in init and in swapCursor; a cursor that is not a
     * CloudFileCursor leaves it null even though the base class still receives it.
     */
    var cursor: CloudFileCursor<MODEL>? = null
        private set

    /**
     * Default renderer that produces blank views with no binding; ListSetup.bind assigns the real
     * renderer.
     */
    var cardInflater: CardItemRenderer<MODEL, *> = EmptyItemCard() as CardItemRenderer<MODEL, *>
    var pendingPosition = 0
    var selectedPositions: Set<Int> = HashSet()
    var selectedModel: MODEL? = null
    var onItemClick: ((Int, Int, MODEL) -> Unit)? = null
    var onItemSelected: ((Int, Int, MODEL, Boolean) -> Unit)? = null
    var onItemBound: ((Int, Int, MODEL) -> Unit)? = null

    var changeListener: CursorList.CursorChangeListener<MODEL, *>? = null
        private set
    private val itemTags = HashMap<String, Any>()

    var focusedPosition: Int = RecyclerView.NO_POSITION

    init {
        this.cursor = initialCursor
    }

    override fun getItemViewType(position: Int): Int {
        // The renderer names the card's view type: the layout its createViewHolder inflates.
        return cardInflater.getSpanForType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return cardInflater.createViewHolder(parent, viewType)
    }

    override fun bindCursor(holder: RecyclerView.ViewHolder?, cursor: Cursor?) {
        if (holder == null) {
            return
        }
        // Any other cursor type skips binding entirely, so the holder keeps whatever it showed
        // before.
        val cloudCursor = cursor as? CloudFileCursor<MODEL> ?: return
        val position = cloudCursor.position
        val data = cloudCursor.currentItem()
        bindItem(
                holder,
                data,
                cloudCursor
        )
        // FocusKeeper reads this Int tag as the index to restore focus by.
        holder.itemView.tag = position
    }

    fun setChangeListenerValue(listener: CursorList.CursorChangeListener<MODEL, *>?) {
        changeListener = listener
        // A new listener triggers a full rebind.
        notifyDataSetChanged()
    }

    private fun bindItem(
            holder: RecyclerView.ViewHolder,
            model: MODEL,
            cloudCursor: CloudFileCursor<MODEL>
    ) {
        (cardInflater as CardItemRenderer<MODEL, RecyclerView.ViewHolder>).bindViewHolder(this, holder, model, cloudCursor)
    }

    override fun onDataChanged() {
        super.onDataChanged()
        // The listener is told only after the base class has handled the change.
        changeListener?.notifyChanged()
    }

    override fun swapCursor(newCursor: Cursor?): Cursor? {
        // Updated before delegating; the value returned is whatever the base class returns.
        cursor = newCursor as? CloudFileCursor<MODEL>
        return super.swapCursor(newCursor)
    }

    private class EmptyItemCard : CardItemRenderer<Any, EmptyViewHolder>() {
        override fun getItemViewTypeCount(): Int = 1

        override fun getSpanForType(viewType: Int): Int = 1

        override fun getLayoutManager(): RecyclerView.LayoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(BaseApplication.mContext)

        override fun setupLayout(adapter: CursorCardAdapter<Any>) {
        }

        override fun createViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
            return EmptyViewHolder()
        }

        override fun bindViewHolder(
                adapter: CursorCardAdapter<Any>,
                holder: EmptyViewHolder,
                cardData: Any,
                cursor: CloudFileCursor<Any>
        ) {}
    }

    private class EmptyViewHolder : RecyclerView.ViewHolder(View(BaseApplication.mContext))
}
