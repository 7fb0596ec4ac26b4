/*
 * Opens the per-user search FTS database at schema version 4, with a file-name table and a
 * content-recognition table, each filled from the cursor provider passed in. Creating the database
 * creates both tables and clears the "key_database_local2" flag if either fails; upgrades go
 * through SearchFtsVersionProvider. isFtsComplete runs table creation again inside a transaction
 * to report whether both tables exist. The two insert methods write batches by executing composed
 * INSERT OR REPLACE statements.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import com.baidu.netdisk.component.base.provider.CustomSqliteOpenHelper
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.db.IUpgradableCustom
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.w
import org.sqlite.database.sqlite.SQLiteDatabase

/**
 *
 * 搜索fts数据库
 */
@Tag("SearchFtsDatabase")
class SearchFtsDatabase(private val context: Context?, userinfo: String?, private val fileNameProvider : () -> Cursor, private val recognitionProvider : () -> Cursor) : CustomSqliteOpenHelper(context, FtsDatabaseName.getDatabaseName(userinfo), 4) {
    private val fileNameTable = FileNameFtsTable()
    private val recognitionTable = ContentRecognitionFtsTable()

    override fun onCreateDatabase(db: SQLiteDatabase) {
        "create".d()
        // || short-circuits, so the recognition table is not created when the file-name table
        // fails.
        if (!fileNameTable.create(db, fileNameProvider) ||
            !recognitionTable.create(db, recognitionProvider)) {
            // 建表失败，关闭本地fts标志
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
        }
    }

    override fun getUpgradableCustom(): IUpgradableCustom? =
            SearchFtsVersionProvider(context)

    /**
     * fileName、file_recognition两张表建表是否都成功
     *
     * @return 是否都建表成功
     */
    fun isFtsComplete(): Boolean {

        val db = getWritableDatabase()
        var result = false
        if (db == null || !db.isOpen) {
            return result
        }
        // When the caller already holds a transaction, this method joins it and leaves commit and
        // end to that caller.
        val originalTransaction = db.inTransaction()
        try {
            if (!originalTransaction) {
                // With write-ahead logging, a non-exclusive transaction is used instead of an
                // exclusive one.
                if (db.isWriteAheadLoggingEnabled) {
                    db.beginTransactionNonExclusive()
                } else {
                    db.beginTransaction()
                }
            }
            // result is true only if both create calls return true; the second call is skipped
            // when the first fails.
            result = fileNameTable.create(db, fileNameProvider) &&
                    recognitionTable.create(db, recognitionProvider)
            if (!originalTransaction) {
                db.setTransactionSuccessful()
            }
        } finally {
            if (!originalTransaction) {
                db.endTransaction()
            }
        }
        return result
    }

    /**
     * Returns the time spent in milliseconds, not a row count; it is 0 when no SQL is supplied.
     */
    fun insertFileNameFts(fileInfoList: Array<out ContentValues>): Long {

        // 总跑时长
        val startTime = System.currentTimeMillis()
        // Only the first element is read, and an empty array throws here. Its FTS_SQL must already
        // be the VALUES list for ROWID and file_name, such as "(1,'a.txt'),(2,'b.txt')".
        val ftsSql = fileInfoList[0].getAsString("FTS_SQL")
        if (ftsSql == null) {
            "ftsSql is null".w()
            return 0L
        }
        // A null database is only logged, and the elapsed time is still returned.
        getWritableDatabase()?.apply {
            fileNameTable.execSql(this, "INSERT OR REPLACE INTO cloud_file_name_fts (ROWID , " +
                    "file_name) VALUES " +
                    ftsSql
            )
        } ?: "数据库空".w()

        val endTime = System.currentTimeMillis()
        return endTime - startTime
    }

    /**
     * Builds one multi-row statement from every element; fid is wrapped in quotes and
     * recognition_result is escaped with sqlEscapeString.
     */
    fun insertRecognitionFts(fileInfoList: Array<out ContentValues>) {
        val sql = StringBuilder("")
        sql.append("INSERT OR REPLACE ")
                .append("INTO ")
                .append("content_recognition_fts")
                .append(" (")
                .append("fid")
                .append(",")
                .append("operator_id")
                .append(",")
                .append("recognition_result")
                .append(") VALUES ")
        for (i in fileInfoList.indices) {
            // A missing operator_id makes the unboxing to Int throw.
            val operatorId: Int = fileInfoList[i].getAsInteger("operator_id")
            sql.append("('").append(fileInfoList[i].getAsString("fid"))
                    .append("',")
                    .append(operatorId)
                    .append(",")
                    .append(DatabaseUtils.sqlEscapeString(fileInfoList[i].getAsString("recognition_result")))
                    .append(")")
            // Commas go only between tuples, so two elements give "(...),(...)".
            if (i != fileInfoList.size - 1) {
                sql.append(",")
            }
        }

        getWritableDatabase()?.apply {
            recognitionTable.execSql(this, sql.toString())
        } ?: "数据库空".w()
    }
}
