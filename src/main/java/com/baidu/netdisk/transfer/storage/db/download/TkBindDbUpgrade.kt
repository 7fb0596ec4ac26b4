/*
 * Migration that adds an is_tkbind flag to download_tasks and rebuilds v_download_processing_tasks
 * to include it. The flag is added through TableBuilder as NOT NULL DEFAULT 0. If that throws, it
 * is added as a plain BOOLEAN column and every row is set to 0. The view is defined here with
 * ViewBuilder, not through DownloadTaskDatabaseInfo.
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

class TkBindDbUpgrade : DatabaseMigration() {
    override fun onUpgrade(database: SQLiteDatabase) {
        addTkBindColumn(database)
        dropProcessingTasksView(database)
        createProcessingTasksView(database)
    }

    private fun addTkBindColumn(database: SQLiteDatabase) {
        val result = try {
            // A throw from the builder, for example on a duplicate column, is caught, logged and
            // turned into a Left.
            success(TableBuilder("download_tasks")
                .addColumn("is_tkbind", "BOOLEAN NOT NULL DEFAULT 0").execute(database))
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
        when (result) {
            is Either.Left -> {
                // fall back to a plain column and fill in the default value
                try {
                    // A failure of this fallback is only logged, so onUpgrade still goes on to
                    // rebuild the view.
                    database.execSQL("ALTER TABLE download_tasks ADD COLUMN is_tkbind BOOLEAN")
                    database.execSQL("UPDATE download_tasks SET is_tkbind=0")
                } catch (t: Throwable) {
                    e(t)
                }
            }
            is Either.Right -> {
            }
        }
    }

    private fun dropProcessingTasksView(database: SQLiteDatabase) {
        val result = try {
            // An absent view makes DROP throw; the error is logged, printed and otherwise ignored.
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

    private fun createProcessingTasksView(database: SQLiteDatabase) {
        val queryBuilder = TableBuilder("download_tasks")
        val columns = arrayOf(
            "_id", "state",
            "offset_size", "size",
            "transmitter_type", "local_url",
            "remote_url", "rate",
            "extra_info_num", "priority",
            "date", "is_p2p_task",
            "is_download_sdk_task", "is_tkbind")
        // Keeps rows in state 100, 104 or 105 and exposes the fourteen listed columns, with
        // is_tkbind last.
        ViewBuilder("v_download_processing_tasks")
            .columns(*columns)
            .from(queryBuilder)
            .where("state=100 OR state=104 OR state=105")
            .create(database)
    }
}
