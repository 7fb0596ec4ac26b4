/*
 * Supplies the insert statement for fillFromCursor, with placeholders for recognition_result, fid
 * and operator_id in that order.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

/**
 * 内容理解 FTS 表插入 SQL
 */
object RecognitionInsertSql {

    /**
     * lazy builds the string once, on first access.
     */
    private val insertSqlHolder by lazy {
        "INSERT OR REPLACE INTO content_recognition_fts(recognition_result, fid, operator_id) VALUES(?, ?, ?)"
    }

    /**
     * 获取插入 SQL（带缓存）
     */
    @JvmStatic
    fun getInsertSql(): String = insertSqlHolder
}
