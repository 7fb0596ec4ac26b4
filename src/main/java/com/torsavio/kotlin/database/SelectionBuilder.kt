/*
 * Collects a table and parenthesised WHERE fragments with their ? arguments, then runs query,
 * update or delete through SQLiteDatabase with the combined selection. where keeps appending and
 * nothing is reset, so one builder serves one statement. Without a table, every operation throws
 * IllegalStateException.
 */
package com.torsavio.kotlin.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

/**
 * 拼接查询、更新、删除的条件，条件的值都以参数传入
 */
class SelectionBuilder {

    private var table: String? = null

    private val selection = StringBuilder()

    private val selectionArgs = mutableListOf<String?>()

    fun table(table: Table): SelectionBuilder = apply { this.table = table.name }

    /**
     * 追加一段条件，与已有的条件用 AND 连接
     */
    fun where(selection: String?, selectionArgs: Array<out String?>?): SelectionBuilder {
        // An empty fragment is skipped, but arguments with no fragment are rejected, because there
        // would be no placeholders to bind them to.
        if (TextUtils.isEmpty(selection)) {
            require(selectionArgs.isNullOrEmpty()) { "Valid selection required when including arguments" }
            return this
        }
        if (this.selection.isNotEmpty()) {
            this.selection.append(" AND ")
        }
        // The parentheses stop an OR inside one fragment from leaking: where("a=?", ["1"]) then
        // where("b=? OR c=?", ["2", "3"]) gives "(a=?) AND (b=? OR c=?)" with args 1, 2, 3.
        this.selection.append('(').append(selection).append(')')
        selectionArgs?.let { this.selectionArgs.addAll(it) }
        return this
    }

    private fun getSelection(): String = selection.toString()

    private fun getSelectionArgs(): Array<String?> = selectionArgs.toTypedArray()

    private fun requireTable(): String = checkNotNull(table) { "Table not specified" }

    fun query(db: SQLiteDatabase, columns: Array<out String>?, groupBy: String?, having: String?,
              orderBy: String?, limit: String?): Cursor =
        db.query(requireTable(), columns, getSelection(), getSelectionArgs(), groupBy, having, orderBy, limit)

    fun update(db: SQLiteDatabase, values: ContentValues): Int =
        db.update(requireTable(), values, getSelection(), getSelectionArgs())

    fun delete(db: SQLiteDatabase): Int = db.delete(requireTable(), getSelection(), getSelectionArgs())
}
