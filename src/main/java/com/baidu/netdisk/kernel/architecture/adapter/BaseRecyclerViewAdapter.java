/*
 * Subclasses fill mListItems and bind the rows. getItemCount follows the list, so a subclass must
 * notify the adapter itself after changing the list.
 */
package com.baidu.netdisk.kernel.architecture.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 以列表为数据的 RecyclerView 适配器：条目数即列表长度；子类决定 Cursor 到来时如何更新列表
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;

    /**
     * The reference is final: the list's contents change, but the list object itself is never
     * replaced.
     */
    protected final List<T> mListItems = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Ignores the cursor by default; subclasses override this to read rows into mListItems.
     */
    public void changeCursor(Cursor cursor) {
    }

    /**
     * 列表不持有 Cursor：交给 changeCursor，没有旧 Cursor 可返回
     */
    public Cursor swapCursor(Cursor cursor) {
        changeCursor(cursor);
        return null;
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }
}
