/*
 * Models constraints that render themselves for a column definition and, if they can, for the
 * table's trailing constraint list. Table.createSql drops any constraint whose tableSql is null.
 */
package com.torsavio.kotlin.database

/**
 * 列或表的约束
 */
abstract class Constraint {

    /**
     * 写在列定义后面的形式
     */
    internal abstract fun columnSql(): String

    /**
     * 写在表定义末尾的形式，null 表示该约束只能用于列
     */
    internal open fun tableSql(): String? = null
}

/**
 * Column-only: tableSql stays null, so adding NotNull to a Table adds nothing to its CREATE
 * statement.
 */
class NotNull : Constraint() {
    override fun columnSql(): String = "NOT NULL"
}

/**
 * 主键
 *
 * @param autoIncrement 列主键是否自增（仅用于 INTEGER 列）
 * @param onConflict 冲突时的处理：ROLLBACK、ABORT、FAIL、IGNORE、REPLACE，null 为默认
 * @param columns 表主键的列；用作列约束时不填
 */
class PrimaryKey(
    private val autoIncrement: Boolean,
    private val onConflict: String?,
    private vararg val columns: Column
) : Constraint() {

    private fun conflictClause(): String = onConflict?.let { " ON CONFLICT $it" } ?: ""

    /**
     * The conflict clause comes before AUTOINCREMENT, the order SQLite's grammar requires.
     * autoIncrement is never used in the table form.
     */
    override fun columnSql(): String =
        "PRIMARY KEY" + conflictClause() + (if (autoIncrement) " AUTOINCREMENT" else "")

    override fun tableSql(): String =
        "PRIMARY KEY (" + columns.joinToString(", ") { it.name } + ")" + conflictClause()
}
