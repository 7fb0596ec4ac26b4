/*
 * Migration that adds a file_name column to download_tasks and a state column to
 * deleted_download_tasks, then rebuilds the processing, failed and finished views through
 * DownloadTaskDatabaseInfo. Each view is dropped right before it is recreated. Every drop or
 * column failure is logged without stopping the later steps.
 */
package com.baidu.netdisk.transfer.storage.db.download

import android.database.sqlite.SQLiteDatabase

import com.baidu.netdisk.db.DatabaseMigration
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

/**
 * FileNameDbUpgrade: 下载表 增加下载文件名
 */
class FileNameDbUpgrade : DatabaseMigration() {
    override fun onUpgrade(database: SQLiteDatabase) {
        addFileNameColumn(database)
        dropProcessingTasksView(database)
        DownloadTaskDatabaseInfo.createProcessingTasksView(database)
        dropFailedTasksView(database)
        DownloadTaskDatabaseInfo.createFailedTasksView(database)
        dropFinishedTasksView(database)
        DownloadTaskDatabaseInfo.createFinishedTasksView(database)
    }

    private fun addFileNameColumn(database: SQLiteDatabase) {
        // Both statements share one try, so if file_name already exists, the state column on
        // deleted_download_tasks is never attempted.
        try {
            database.execSQL("ALTER TABLE download_tasks ADD COLUMN file_name TEXT")
            database.execSQL("ALTER TABLE deleted_download_tasks ADD COLUMN state  NOT NULL INTEGER")
        } catch (t: Throwable) {
            e(t)
        }
    }

    /**
     * Runs the DROP inside a try, so an absent view becomes a Left result. That Left is printed
     * and the migration carries on.
     */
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

    /**
     * Same drop-and-continue pattern, applied to the failed-tasks view.
     */
    private fun dropFailedTasksView(database: SQLiteDatabase) {
        val result = try {
            database.execSQL("DROP VIEW v_download_failed_tasks")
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

    /**
     * Same pattern, applied to the finished-tasks view.
     */
    private fun dropFinishedTasksView(database: SQLiteDatabase) {
        val result = try {
            database.execSQL("DROP VIEW v_download_finished_tasks")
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
