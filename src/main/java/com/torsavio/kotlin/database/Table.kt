/*
 * Holds a table's columns and table constraints, renders CREATE TABLE IF NOT EXISTS from them, and
 * builds multi-row INSERT text. bulkInsert only returns SQL for the caller to execute, with values
 * written in as literals rather than bound as arguments.
 */
package com.torsavio.kotlin.database

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/**
 * 数据表：由列和表约束组成，能生成建表和批量插入语句
 */
class Table(val name: String) {

    private val columns = mutableListOf<Column>()

    private val constraints = mutableListOf<Constraint>()

    fun column(column: Column): Table = apply { columns.add(column) }

    fun constraint(constraint: Constraint): Table = apply { constraints.add(constraint) }

    private fun createSql(): String {
        // Column definitions come first, then table-level constraints. Column-only constraints
        // such as NotNull give null and are dropped.
        val definitions = columns.map { it.definition() } +
                constraints.mapNotNull { it.tableSql() }
        return "CREATE TABLE IF NOT EXISTS $name (" + definitions.joinToString(", ") + ")"
    }

    fun create(db: SQLiteDatabase) {
        db.execSQL(createSql())
    }

    /**
     * 把多行合成一条 INSERT 语句；值按 SQL 字面量转义写入，行中缺的列写 NULL
     *
     * @param onConflict SQLiteDatabase.CONFLICT_* 之一
     */
    fun bulkInsert(values: Array<ContentValues>, onConflict: Int): String {
        require(values.isNotEmpty()) { "no rows to insert into $name" }
        // The column list is the union of every row's keys in first-seen order, so rows may
        // differ: {a=1} and {a=2, b="x"} give "INSERT INTO t (a, b) VALUES (1, NULL), (2, 'x')".
        val keys = LinkedHashSet<String>()
        values.forEach { keys.addAll(it.keySet()) }
        // onConflict indexes CONFLICT_VALUES, matching SQLiteDatabase's CONFLICT_NONE (0) through
        // CONFLICT_REPLACE (5). Any other number adds no clause.
        val builder = StringBuilder("INSERT")
            .append(CONFLICT_VALUES.getOrElse(onConflict) { "" })
            .append(" INTO ").append(name)
            .append(" (").append(keys.joinToString(", ")).append(") VALUES ")
        values.forEachIndexed { index, row ->
            if (index > 0) {
                builder.append(", ")
            }
            builder.append('(')
            keys.forEachIndexed { keyIndex, key ->
                if (keyIndex > 0) {
                    builder.append(", ")
                }
                appendLiteral(builder, row.get(key))
            }
            builder.append(')')
        }
        return builder.toString()
    }

    /**
     * 同 bulkInsert，但拆成多条语句，每条最多 GROUP_SIZE 行
     */
    fun bulkInsertGroup(values: Array<ContentValues>, onConflict: Int): List<String> =
        values.toList().chunked(GROUP_SIZE).map { bulkInsert(it.toTypedArray(), onConflict) }

    /**
     * Booleans become 1 or 0, byte arrays a hex blob X'...', numbers their toString, and anything
     * else a quoted string escaped by DatabaseUtils.
     */
    private fun appendLiteral(builder: StringBuilder, value: Any?) {
        when (value) {
            null -> builder.append("NULL")
            is Boolean -> builder.append(if (value) 1 else 0)
            is Number -> builder.append(value.toString())
            is ByteArray -> {
                builder.append("X'")
                value.forEach { builder.append(String.format("%02X", it)) }
                builder.append('\'')
            }
            else -> DatabaseUtils.appendEscapedSQLString(builder, value.toString())
        }
    }

    override fun toString(): String = name

    private companion object {
        /**
         * 120 rows given to bulkInsertGroup yield statements of 50, 50 and 20 rows. An empty array
         * yields an empty list rather than bulkInsert's exception.
         */
        const val GROUP_SIZE = 50

        val CONFLICT_VALUES = arrayOf("", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE")
    }
}
