/*
 * Schema step that adds an avatar TEXT column to operation_log and then deletes every row in that
 * table.
 */
package com.baidu.netdisk.sharedirectory.provider

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder
import com.baidu.netdisk.kernel.KernelLog

class OperationLogUpgrade: IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        val table = TableBuilder(
            "operation_log"
        )
        // The delete runs only if adding the column did not throw; a SQLiteException from either
        // step is logged, not rethrown.
        try {
            table.addColumn("avatar", "TEXT").execute(database);
            database.execSQL("DELETE FROM operation_log")
            KernelLog.d(this.javaClass.name, "upgrade ShareDirectory operation_log 10210")
        } catch (e: SQLiteException) {
            KernelLog.e(this.javaClass.name, "Upgrade failed!", e)
        }
    }
}
