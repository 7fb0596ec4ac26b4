/*
 * Creates the cloud_file_name_fts full-text table and fills it with file names for search. create
 * runs the CREATE statement and calls rebuild only on success. rebuild can first delete every row,
 * then migrateFromOldTable passes the provided cursor to insertFileNames, which binds fid and
 * file_name for each row. Failures to create or copy set "key_database_local2" to false and are
 * reported, and copy failures are also rethrown.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.database.Cursor
import com.baidu.netdisk.ExceptionReporter
import com.baidu.netdisk.config.ConfigStore
import com.torsavio.kotlin.extension.Logger
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteException

/**
 * 文件名全文搜索表
 */
@Tag("FTSTable")
class FileNameFtsTable : FtsTableBase() {

    /**
     * 创建表
     */
    fun create(db: SQLiteDatabase, fileNameProvider: () -> Cursor?): Boolean {
        val result = runCatching {
            // file_name is the only column. prefix builds indexes for prefixes of 1 to 5
            // characters, and creation fails if the 'mars' tokenizer is not available on this
            // connection.
            val createTableSql = """CREATE VIRTUAL TABLE IF NOT EXISTS cloud_file_name_fts USING fts5(file_name, tokenize='mars', prefix='1 2 3 4 5')"""
            db.execSQL(createTableSql)
            "文件名全文搜索表创建成功".d()
            true
        }
        result.fold(
            onSuccess = { },
            onFailure = {
                it.e()
                ConfigStore.getInstance().putBoolean("key_database_local2", false)
                DatabaseErrorReporter.reportDatabaseError(it, true, "FileName", "create FileName")
                ExceptionReporter().reportError("custem_sqlite", it)
            }
        )
        // A failed creation short-circuits here and returns false without reading any rows.
        return result.getOrDefault(false) && rebuild(db, false, fileNameProvider)
    }

    /**
     * 重建表
     */
    fun rebuild(db: SQLiteDatabase, clearOld: Boolean, fileNameProvider: () -> Cursor?): Boolean {
        // A failed clear is only logged and reported, and the copy still runs.
        if (clearOld) {
            runCatching {
                deleteAllRows(db, "cloud_file_name_fts")
            }.onFailure {
                it.e()
                DatabaseErrorReporter.reportDatabaseError(it, true, "FileName", "clear")
            }
        }
        return migrateFromOldTable(db, fileNameProvider)
    }

    private fun migrateFromOldTable(database: SQLiteDatabase, fileNameProvider: () -> Cursor?): Boolean {
        runCatching {
            "老表导数据到新表".d()
            // If the provider returns null, this block is skipped and the method falls through to
            // return false at its end.
            fileNameProvider()?.use { cursor ->
                val time = System.currentTimeMillis()
                if (!insertFileNames(cursor, database)) {
                    return false
                }
                (System.currentTimeMillis() - time).d("FileName 倒数据耗时")
                // The COUNT(*) query runs only when logging is on, to compare the rows now in the
                // table with the rows the cursor supplied.
                if (Logger.enable) {
                    database.query("cloud_file_name_fts", arrayOf("COUNT(*)"), null, null, null, null, null)?.use {
                        if (it.moveToFirst()) {
                            "倒数据${it.getInt(0)} 条,文件列表有${cursor.count} 条".d()
                        }
                    }
                }
                // This is a non-local return that ends migrateFromOldTable once every row is
                // inserted.
                return cursor.count >= 0
            }
        }.onFailure {
            it.e()
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
            DatabaseErrorReporter.reportDatabaseError(it, true, "FileName", "sync")
            // The error is rethrown after reporting, and the library's SQLiteException becomes
            // Android's SQLiteException with the same message.
            if (it is SQLiteException) throw android.database.sqlite.SQLiteException(it.message)
            else throw it
        }
        return false
    }

    private fun insertFileNames(cursor: Cursor, database: SQLiteDatabase): Boolean {
        // An empty cursor compiles no statement and counts as success.
        if (cursor.moveToFirst()) {
            // 获取插入语句（带缓存）
            val insertSql = FtsInsertSql.getInsertSql()
            val statement = database.compileStatement(insertSql)
            do {
                val indexFID = cursor.getColumnIndex("fid")
                val indexFileName = cursor.getColumnIndex("file_name")
                if (indexFID == -1 || indexFileName == -1) {
                    // One missing column stops the copy and makes the caller return false.
                    return false
                }
                statement.clearBindings()
                statement.bindLong(1, cursor.getLong(indexFID))
                statement.bindString(2, cursor.getString(indexFileName))
                statement.executeInsert().d("new id")
            } while (cursor.moveToNext())
        }
        return true
    }
}
