/*
 * Static cursor helpers. close() skips null and already closed cursors. The getters look up a
 * column by name and throw IllegalArgumentException when that column is absent.
 */
package com.baidu.netdisk.db.cursor;

import android.database.Cursor;

/**
 * 游标工具：安全关闭、按列名取值
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Closes the cursor and swallows what closing throws.
     */
    public static void closeSafely(Cursor cursor) {
        // Any RuntimeException from closing is dropped, so this can run during cleanup without
        // hiding an earlier exception.
        try {
            close(cursor);
        } catch (RuntimeException ignored) {
        }
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
