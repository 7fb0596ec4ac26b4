/*
 * Schema step that adds a nullable file_sort_name TEXT column to root_directory and
 * share_directory_files, the column ShareDirectoryFileQuery later fills.
 */
package com.baidu.netdisk.sharedirectory.provider

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success

class SortNameColumnUpgrade: IVersion {

    override fun upgrade(database: SQLiteDatabase) {
        try {
            success(TableBuilder("root_directory")
                    .addColumn("file_sort_name", "TEXT")
                    .execute(database))
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        // Separate try blocks let share_directory_files gain the column even when the
        // root_directory addition throws.
        try {
            success(TableBuilder("share_directory_files")
                    .addColumn("file_sort_name", "TEXT")
                    .execute(database))
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
    }
}
