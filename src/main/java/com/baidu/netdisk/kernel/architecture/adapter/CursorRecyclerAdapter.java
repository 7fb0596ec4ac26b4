/*
 * Rows come straight from mCursor. getItemCount reads its count, and onBindViewHolder moves it to
 * the row before calling bindItem. swapCursor replaces the cursor and refreshes the list. The
 * adapter never closes a cursor, so the caller keeps ownership of the one that swapCursor returns.
 */
package com.baidu.netdisk.kernel.architecture.adapter;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 以 Cursor 为数据的 RecyclerView 适配器：每行移动到对应位置后交给 bindItem 绑定
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        /**
         * Subclasses decide when to invoke the stored listener; it receives the clicked view, its
         * position and an id.
         */
        void onItemClick(View view, int position, int id);
    }

    protected Cursor mCursor;

    protected OnItemClickListener onItemClickListener;

    public CursorRecyclerAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void bindItem(VH holder, Cursor cursor);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A null, closed or out-of-range cursor leaves the holder unbound, so it keeps its old
        // contents.
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToPosition(position)) {
            return;
        }
        bindItem(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as empty, which matches the check in onBindViewHolder.
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * 换成新的 Cursor 并刷新列表，返回旧的 Cursor（不关闭）
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == mCursor) {
            // Swapping in the same cursor returns null and skips the refresh, so the caller must
            // not close it as an old cursor.
            return null;
        }
        Cursor old = mCursor;
        mCursor = newCursor;
        // Also runs when the new cursor is null, which empties the list.
        notifyDataSetChanged();
        return old;
    }
}
