/*
 * Builds and runs a CREATE INDEX IF NOT EXISTS statement for a Table. Both table and columns must
 * be set before create, and columns() replaces any earlier list rather than adding to it.
 */
package com.torsavio.kotlin.database

import android.database.sqlite.SQLiteDatabase

/**
 * 表的索引
 */
class Index(val name: String) {

    private var table: Table? = null

    private var columns: Array<out Column> = emptyArray()

    fun table(table: Table): Index = apply { this.table = table }

    fun columns(vararg columns: Column): Index = apply { this.columns = columns }

    private fun createSql(): String {
        // A missing table throws IllegalStateException and empty columns throw
        // IllegalArgumentException, both only when create runs.
        val table = checkNotNull(table) { "index $name has no table" }
        require(columns.isNotEmpty()) { "index $name has no columns" }
        return "CREATE INDEX IF NOT EXISTS $name ON ${table.name} (" + columns.joinToString(", ") { it.name } + ")"
    }

    fun create(db: SQLiteDatabase) {
        db.execSQL(createSql())
    }
}
