/*
 * A ModelCursor subtype used as the result type of CursorListLoader; it adds no behavior of its
 * own.
 */
package com.baidu.netdisk.db.cursor;

import android.database.Cursor;

/**
 * 云端文件列表游标
 */
public class CloudFileCursor<T> extends ModelCursor<T> {

    public CloudFileCursor(Cursor cursor, ICursorCreator<T> creator) {
        super(cursor, creator);
    }
}
