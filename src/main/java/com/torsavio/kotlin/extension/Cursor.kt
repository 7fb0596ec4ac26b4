/*
 * Lazily steps through rows, yielding the same cursor each time, and never closes it.
 */
@file:JvmName("CursorKt")

package com.torsavio.kotlin.extension

import android.database.Cursor

/**
 * 逐行遍历游标，每一项都是移动到该行的同一个游标
 */
fun Cursor.asSequence(): Sequence<Cursor> = generateSequence {
    if (moveToNext()) this else null
}
