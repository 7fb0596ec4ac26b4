/*
 * Adds query, delete and count helpers on a content Uri, all going through the Context's
 * ContentResolver. select and delete return small builders whose last call runs the operation,
 * while count answers directly.
 */
@file:JvmName("UriKt")

package com.torsavio.kotlin.database.extension

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.torsavio.kotlin.database.Column
import com.torsavio.kotlin.database.LeakMonitorableCursor
import com.torsavio.kotlin.extension.e

/**
 * 对 uri 的一次查询
 */
class Select(private val uri: Uri, private val columns: Array<out Column>) {

    /**
     * 执行查询；查不到游标时给出没有行的空游标
     */
    fun toCursor(context: Context): Cursor {
        val projection = columns.map { it.name }.toTypedArray()
        // An empty column list sends a null projection, which asks for all columns. A null cursor
        // becomes an empty MatrixCursor, so toCursor never returns null.
        val cursor = context.contentResolver.query(uri, projection.takeIf { it.isNotEmpty() },
            null, null, null)
            ?: return MatrixCursor(projection)
        return LeakMonitorableCursor(cursor, uri)
    }
}

/**
 * 对 uri 的一次删除，给出参数值时执行
 */
class Delete(private val uri: Uri, private val context: Context) {

    private var selection: String? = null

    /**
     * When values runs, each ? in this selection is bound in order to the toString of a value, and
     * null values stay null.
     */
    fun where(selection: String): Delete = apply { this.selection = selection }

    /**
     * 以 values 为条件参数执行删除，返回删除的行数
     */
    fun values(vararg values: Any?): Int =
        context.contentResolver.delete(uri, selection, values.map { it?.toString() }.toTypedArray())
}

fun Uri.select(vararg columns: Column): Select = Select(this, columns)

fun Uri.delete(context: Context): Delete = Delete(this, context)

/**
 * uri 下的行数，查询失败时为 -1
 */
fun Uri.count(context: Context): Int = try {
    // The COUNT(*) row is read and the cursor closed by use. A null cursor, no row, or any thrown
    // error all give -1.
    context.contentResolver.query(this, arrayOf("COUNT(*)"), null, null, null)?.use {
        if (it.moveToFirst()) it.getInt(0) else -1
    } ?: -1
} catch (t: Throwable) {
    t.e()
    -1
}
