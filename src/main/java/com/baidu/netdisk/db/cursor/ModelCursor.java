/*
 * Wraps a cursor so rows are read as model objects. Every item getter goes through
 * getCurrentItem(), which asks the creator again on each call against the current row, so nothing
 * is cached here.
 */
package com.baidu.netdisk.db.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 游标包装：按行构造模型对象
 */
public class ModelCursor<T> extends CursorWrapper {

    private final ICursorCreator<T> mCreator;

    public ModelCursor(Cursor cursor, ICursorCreator<T> creator) {
        super(cursor);
        mCreator = creator;
    }

    /**
     * 当前行的模型对象
     */
    public T getCurrentItem() {
        return mCreator.createFormCursor(this);
    }

    public T currentItem() {
        return getCurrentItem();
    }

    public T getItem() {
        return getCurrentItem();
    }

    public T getModel() {
        return getCurrentItem();
    }
}
