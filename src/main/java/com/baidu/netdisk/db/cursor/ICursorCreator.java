/*
 * Maps the cursor's current row to a T for ModelCursor.
 */
package com.baidu.netdisk.db.cursor;

import android.database.Cursor;

/**
 * 从游标当前行构造一个对象
 */
public interface ICursorCreator<T> {
    T createFormCursor(Cursor cursor);
}
