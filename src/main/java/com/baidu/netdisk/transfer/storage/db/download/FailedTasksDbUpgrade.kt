/*
 * Migration that adds extra_info_original_num to download_tasks and rebuilds
 * v_download_failed_tasks so the view exposes the new column. The column is first added through
 * TableBuilder as NOT NULL DEFAULT 0. If that throws, it is retried as a nullable column and every
 * existing row is set to 0. Each step logs its own failure and the next step still runs, except
 * the final view creation, which has no try and so lets its errors leave onUpgrade.
 */
package com.baidu.netdisk.transfer.storage.db.download

import android.database.sqlite.SQLiteDatabase

import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.TableBuilder
import com.baidu.netdisk.db.ViewBuilder
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

/**
 * FailedTasksDbUpgrade: 下载表 扩展信息原始值  新增字段
 */
class FailedTasksDbUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        addExtraInfoOriginalNumColumn(database) //添加扩展信息原始值  字段: extra_info_original_num
        dropFailedTasksView(database)
        createFailedTasksView(database)
    }

    private fun addExtraInfoOriginalNumColumn(database: SQLiteDatabase) {
        // Wraps the builder result in Either, so a thrown error becomes a Left value instead of
        // leaving the method.
        val result = try {
            success(TableBuilder("download_tasks")
                .addColumn("extra_info_original_num", "INTEGER NOT NULL DEFAULT 0").execute(database))
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
        when (result) {
            is Either.Left -> {
                // fall back to a plain column and fill in the default value
                try {
                    // A failure of either the ALTER or the UPDATE, such as when the column already
                    // exists, is only logged.
                    database.execSQL("ALTER TABLE download_tasks ADD COLUMN extra_info_original_num INTEGER")
                    database.execSQL("UPDATE download_tasks SET extra_info_original_num=0")
                } catch (t: Throwable) {
                    e(t)
                }
            }
            is Either.Right -> {
            }
        }
    }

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

    private fun createFailedTasksView(database: SQLiteDatabase) {
        val queryBuilder = TableBuilder("download_tasks")
        val columns = arrayOf(
            "_id", "extra_info_num",
            "extra_info", "local_url",
            "transmitter_type", "remote_url",
            "extra_info_original_num" //添加字段
        )
        // Selects the seven listed columns from download_tasks for rows whose state is 106.
        ViewBuilder("v_download_failed_tasks")
            .columns(*columns)
            .from(queryBuilder)
            .where("state=106")
            .create(database)
    }
}
