/*
 * Cursor reads that only guard the index; a valid index is read directly, so the cursor must
 * already sit on a row.
 */
package com.baidu.netdisk.tv.core.util

import android.database.Cursor

/**
 * 从当前行读取指定列的整数；列下标为负（如列不存在）时返回 null。
 */
fun Cursor.getIntOrNull(columnSchema: Int): Int? {
    if (columnSchema < 0) return null
    return getInt(columnSchema)
}

/**
 * 从当前行读取指定列的字符串；列下标为负（如列不存在）时返回 null。
 */
fun Cursor.getStringOrNull(columnIndex: Int): String? {
    if (columnIndex < 0) return null
    return getString(columnIndex)
}
