/*
 * Column type names, written as they are after the column name by Column.definition.
 */
package com.torsavio.kotlin.database

/**
 * 列的类型，名字即建表时写的类型名
 */
enum class Type {
    TEXT,
    INTEGER,
    BIGINT,
    BOOLEAN,
    REAL,
    BLOB
}
