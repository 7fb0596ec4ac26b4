/*
 * Adds Cursor getters that return null for a negative column index.
 */
package com.baidu.netdisk.livedata

import android.database.Cursor

fun Cursor.getStringOrNull(index: Int): String? {
    return if (index < 0) null else getString(index)
}

fun Cursor.getIntOrNull(index: Int): Int? {
    return if (index < 0) null else getInt(index)
}
