/*
 * Describes one column and renders its piece of a CREATE TABLE statement. Table calls definition()
 * for each column it holds, and type and constraints can be chained in any order before that.
 */
package com.torsavio.kotlin.database

/**
 * 表的一列
 *
 * @param defaultValue 默认值，按原样写入 DEFAULT 子句（可以是数值、带引号的字符串或括号中的表达式）
 */
class Column @JvmOverloads constructor(val name: String, private val defaultValue: String? = null) {

    private var type: Type? = null

    private val constraints = mutableListOf<Constraint>()

    fun type(type: Type): Column = apply { this.type = type }

    fun constraint(constraint: Constraint): Column = apply { constraints.add(constraint) }

    /**
     * 建表语句中的列定义
     */
    internal fun definition(): String {
        // The order is fixed as name, type, constraints, then DEFAULT:
        // Column("id").type(INTEGER).constraint(PrimaryKey(true, null)) gives "id INTEGER PRIMARY
        // KEY AUTOINCREMENT".
        val builder = StringBuilder(name)
        type?.let { builder.append(' ').append(it.name) }
        constraints.forEach { builder.append(' ').append(it.columnSql()) }
        defaultValue?.let { builder.append(" DEFAULT ").append(it) }
        return builder.toString()
    }

    override fun toString(): String = name
}
