/*
 * Schema step that indexes share_directory_files_permission by server_path; IF NOT EXISTS lets it
 * run again harmlessly.
 */
package com.baidu.netdisk.sharedirectory.provider

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success

class PermissionIndexUpgrade: IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        try {
            database.execSQL("CREATE INDEX IF NOT EXISTS PERMISSIONS_SERVER_PATH ON share_directory_files_permission(server_path)")
            // The value built by success or failure is neither returned nor used; any Throwable is
            // only logged.
            success(Unit)
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
    }
}
