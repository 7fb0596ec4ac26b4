/*
 * Migration that adds an is_local_delete flag to download_tasks, rebuilds
 * v_download_finished_tasks to include it, and indexes remote_url. The flag column is first added
 * through TableBuilder as NOT NULL DEFAULT 0. If that throws, it is added as a plain BOOLEAN and
 * every row is set to 0. The finished view is written as raw SQL over a join with
 * download_dir_tasks, not built with ViewBuilder.
 */
package com.baidu.netdisk.transfer.storage.db.download

import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils

import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

class LocalDeleteDbUpgrade : DatabaseMigration() {
    override fun onUpgrade(database: SQLiteDatabase) {
        addIsLocalDeleteColumn(database)
        dropFinishedTasksView(database)
        createFinishedTasksView(database)
        createRemoteUrlIndex(database)
    }

    private fun addIsLocalDeleteColumn(database: SQLiteDatabase) {
        val result = try {
            success(TableBuilder("download_tasks")
                .addColumn("is_local_delete", "BOOLEAN NOT NULL DEFAULT 0").execute(database))
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
        when (result) {
            is Either.Left -> {
                // fall back to a plain column and fill in the default value
                try {
                    database.execSQL("ALTER TABLE download_tasks ADD COLUMN is_local_delete BOOLEAN")
                    database.execSQL("UPDATE download_tasks SET is_local_delete=0")
                } catch (t: Throwable) {
                    e(t)
                }
            }
            is Either.Right -> {
            }
        }
    }

    private fun dropFinishedTasksView(database: SQLiteDatabase) {
        // A failed drop is logged and printed, and the migration continues to the create step.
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

    private fun createFinishedTasksView(database: SQLiteDatabase) {
        val columns = arrayOf(
            "_id", "source_dir_path",
            "local_url", "size",
            "date", "transmitter_type",
            "isdir", "remote_url",
            "is_local_delete"
        )
        // The LEFT JOIN keeps tasks that have no download_dir_tasks row. isdir is the constant 0,
        // and only rows with state 110 pass.
        val sourceTable = StringBuilder().append("(SELECT ")
            .append("_id,source_dir_path,local_url,size,date,transmitter_type,0 AS isdir,remote_url ,is_local_delete")
            .append(" FROM ").append("(")
            .append(" SELECT * FROM download_tasks as a  LEFT JOIN download_dir_tasks as b  ON a._id = b.task_id")
            .append(")").append(" WHERE ").append("(state=110)").append(")").toString()

        // Yields "CREATE VIEW IF NOT EXISTS v_download_finished_tasks AS SELECT
        // _id,source_dir_path,…,is_local_delete FROM (subquery)". If the earlier drop failed, IF
        // NOT EXISTS leaves the existing view as it was.
        database.execSQL("CREATE VIEW IF NOT EXISTS v_download_finished_tasks AS SELECT "
                + TextUtils.join(",", columns) + " FROM " + sourceTable)
    }

    fun createRemoteUrlIndex(db: SQLiteDatabase) {
        // IF NOT EXISTS makes repeated runs harmless. The index shares the name remote_url with
        // the column it covers.
        db.execSQL("CREATE INDEX IF NOT EXISTS remote_url ON download_tasks(remote_url)")
    }
}
