/*
 * Migration that gives download_tasks two new columns, use_data_pack with default 0 and fsl with
 * default -1, then rebuilds the processing-tasks view through DownloadTaskDatabaseInfo.
 */
package com.baidu.netdisk.transfer.storage.db.download

import android.database.sqlite.SQLiteDatabase

import com.baidu.netdisk.db.DatabaseMigration
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

class DataPackDbUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        addDataPackColumns(database)
        // Dropping first lets the recreate step build the view afresh. A missing view is only
        // logged and printed.
        dropProcessingTasksView(database)
        DownloadTaskDatabaseInfo.createProcessingTasksView(database)
    }

    private fun addDataPackColumns(database: SQLiteDatabase) {
        try {
            // Both ALTERs share one try. If the first fails, for example because the column
            // already exists, the second is skipped and only the error is logged.
            database.execSQL("ALTER TABLE download_tasks ADD COLUMN use_data_pack INTEGER DEFAULT 0")
            database.execSQL("ALTER TABLE download_tasks ADD COLUMN fsl INTEGER DEFAULT -1")
        } catch (t: Throwable) {
            e(t)
        }
    }

    private fun dropProcessingTasksView(database: SQLiteDatabase) {
        val result = try {
            database.execSQL("DROP VIEW v_download_processing_tasks")
            success(Unit)
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
        when (result) {
            is Either.Left -> result.value.printStackTrace()
            is Either.Right -> {

            }
        }
    }
}
