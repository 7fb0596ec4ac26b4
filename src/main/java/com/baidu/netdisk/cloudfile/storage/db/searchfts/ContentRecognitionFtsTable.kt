/*
 * Creates the content_recognition_fts full-text table and fills it with recognition results, each
 * stored with its fid and operator_id. create runs the CREATE statement and calls rebuild only if
 * that succeeds. rebuild can first delete every row, then fillFromCursor copies rows from the
 * caller's cursor through one compiled insert. Failures to create or fill set
 * "key_database_local2" to false and are reported.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.database.Cursor
import com.baidu.netdisk.ExceptionReporter
import com.baidu.netdisk.config.ConfigStore
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteException

/**
 * 内容理解全文搜索表
 */
@Tag("FTSTable")
class ContentRecognitionFtsTable : FtsTableBase() {

    /**
     * Only recognition_result is tokenized, while fid and operator_id are stored UNINDEXED, so
     * they can be read back but not matched. prefix='1 2 3 4 5' adds prefix indexes for 1 to 5
     * characters, and creation fails if the 'mars' tokenizer is not available on this connection.
     */
    private val createTableSql = """CREATE VIRTUAL TABLE IF NOT EXISTS content_recognition_fts USING fts5(recognition_result,fid UNINDEXED,operator_id UNINDEXED, tokenize='mars', prefix='1 2 3 4 5')"""

    /**
     * 创建表
     */
    fun create(db: SQLiteDatabase, recognitionProvider: () -> Cursor?): Boolean {
        val result = runCatching {
            db.execSQL(createTableSql)
            "内容理解全文搜索表创建成功".d()
            true
        }
        result.fold(
            onSuccess = { },
            onFailure = {
                it.e()
                ConfigStore.getInstance().putBoolean("key_database_local2", false)
                DatabaseErrorReporter.reportDatabaseError(it, true, "recognition", "create recognition")
                ExceptionReporter().reportError("custem_sqlite", it)
            }
        )
        // The && short-circuits, so a failed creation returns false without calling the provider.
        return result.getOrDefault(false) && rebuild(db, false, recognitionProvider)
    }

    /**
     * 重建表
     */
    fun rebuild(db: SQLiteDatabase, clearOld: Boolean, recognitionProvider: () -> Cursor?): Boolean {
        // A failed clear is only logged and reported, and filling still goes ahead.
        if (clearOld) {
            runCatching {
                deleteAllRows(db, "content_recognition_fts")
            }.onFailure {
                it.e()
                DatabaseErrorReporter.reportDatabaseError(it, true, "recognition", "clear")
            }
        }
        return fillFromCursor(db, recognitionProvider)
    }

    private fun fillFromCursor(database: SQLiteDatabase, recognitionProvider: () -> Cursor?): Boolean {
        return runCatching {
            // A null cursor yields false, and use closes the cursor on every exit, including the
            // early return below.
            recognitionProvider()?.use { cursor ->
                val time = System.currentTimeMillis()
                // 获取插入语句（带缓存）
                val insertSql = RecognitionInsertSql.getInsertSql()
                val statement = database.compileStatement(insertSql)
                if (cursor.moveToFirst()) {
                    do {
                        val indexRecognitionResult = cursor.getColumnIndex("recognition_result")
                        val indexFID = cursor.getColumnIndex("fid")
                        val indexOperatorId = cursor.getColumnIndex("operator_id")
                        if (indexRecognitionResult == -1 || indexFID == -1 || indexOperatorId == -1) {
                            // This is a non-local return: a missing column makes fillFromCursor
                            // itself return false, which skips the rest of the rows and the
                            // failure handler.
                            return false
                        }
                        statement.clearBindings()
                        // The bind order matches the placeholders in RecognitionInsertSql: the
                        // result as text, fid as text, then operator_id as a long.
                        statement.bindString(1, cursor.getString(indexRecognitionResult))
                        statement.bindString(2, cursor.getString(indexFID))
                        statement.bindLong(3, cursor.getLong(indexOperatorId))
                        statement.executeInsert().d("new id")
                    } while (cursor.moveToNext())
                }
                (System.currentTimeMillis() - time).d("recognition 倒数据耗时")
                cursor.count >= 0
            } ?: false
        }.onFailure {
            it.e()
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
            DatabaseErrorReporter.reportDatabaseError(it, true, "recognition", "fill")
            ExceptionReporter().reportError("custem_sqlite", it)
            // After reporting, failures are rethrown instead of becoming false, and the library's
            // SQLiteException is rewrapped as Android's with the same message.
            if (it is SQLiteException) {
                throw android.database.sqlite.SQLiteException(it.message)
            }
            throw it
        }.getOrDefault(false)
    }
}
