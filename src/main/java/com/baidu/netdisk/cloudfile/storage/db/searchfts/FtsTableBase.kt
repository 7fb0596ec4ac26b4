package com.baidu.netdisk.cloudfile.storage.db.searchfts

import com.torsavio.kotlin.extension.Tag
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 * FTS 表基类
 * 提供执行 SQL、清空表等通用功能
 *
 * 设计说明：
 * - FtsTableBase：基类，提供通用功能
 * - FileNameFtsTable：文件名全文搜索表
 * - ContentRecognitionFtsTable：内容理解全文搜索表
 */
@Tag("FTSTable")
open class FtsTableBase {

    /**
     * 执行 SQL
     */
    fun execSql(db: SQLiteDatabase, sql: String) {
        db.execSQL(sql)
    }

    /**
     * 删除表中的所有数据
     */
    protected fun deleteAllRows(db: SQLiteDatabase, table: String) {
        // Removes rows but keeps the table and its schema; the table name is interpolated, so
        // callers must pass a fixed name.
        db.execSQL("DELETE FROM $table")
    }
}
