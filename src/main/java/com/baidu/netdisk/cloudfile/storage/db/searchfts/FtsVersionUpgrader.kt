/*
 * Repairs the file-name FTS table during a database upgrade. upgrade counts the rows in
 * cloud_file_name_fts. If that count fails with a missing-table error, it creates the table from
 * the cloud file list and counts again. It then compares the FTS count with the cloud file count
 * and rebuilds the table from the same fid/file_name cursor when FTS has fewer rows. Any other
 * failed count clears the "key_database_local2" flag and stops the upgrade.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

import android.content.Context
import com.baidu.netdisk.ExceptionReporter
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.db.IVersionCustom
import com.baidu.netdisk.kernel.BaseApplication
import com.torsavio.kotlin.database.Column
import com.torsavio.kotlin.database.extension.count
import com.torsavio.kotlin.database.extension.select
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.sqlite.database.sqlite.SQLiteDatabase

@Tag("Version1122")
class FtsVersionUpgrader(private val context: Context?) : IVersionCustom {

    /**
     * The FileNameFtsTable is created only when upgrade first needs to create or rebuild the
     * table, and is reached through fileNameTable below.
     */
    private val fileNameTableLazy = lazy {
        FileNameFtsTable()
    }

    /**
     * 补偿数据
     */
    override fun upgrade(database: SQLiteDatabase) {
        "升级补充丢失的数据".d()

        // Falls back to the application context; with neither context, upgrade does nothing.
        val context = context ?: BaseApplication.mContext ?: return
        val bduss = CommonDBAccountProvider.getAccount().getBduss()
        // Deferred so the cloud file cursor is opened only if the table is actually created or
        // rebuilt.
        val fileNameProvider = {
            CloudFileContract.Files.getFilesUri(bduss)
                    .select(Column("fid"), Column("file_name"))
                    .toCursor(context)
        }
        // 查询当前fts总条数，表不存在时建表
        val countFtsQuery = {
            runCatching {
                database.query("cloud_file_name_fts", arrayOf("COUNT(*)"),
                        null, null, null, null, null).use {
                    if (it !=null && it.moveToFirst()) {
                        return@use it.getInt(0)
                    }
                    -1
                }
            }.onFailure {
                it.e()
            }
        }
        var countFtsResult = countFtsQuery()
        // Only a missing-table error leads to table creation; any other error disables local FTS,
        // is reported and ends the upgrade.
        countFtsResult.exceptionOrNull()?.let { error ->
            if (error.message?.contains("no such table") != true) {
                ConfigStore.getInstance().putBoolean("key_database_local2", false)
                DatabaseErrorReporter.reportDatabaseError(error, true, "upgrade", "Version1122")
                ExceptionReporter().reportError("custem_sqlite", error)
                return
            }
            // 表不存在，建表
            fileNameTable.create(database, fileNameProvider)
            countFtsResult = countFtsQuery()
        }
        // After the table is built, the count is taken again. A failed count becomes -1, which
        // disables FTS below.
        val countFts = countFtsResult
                .getOrDefault(-1)
                .d("fts条数")
        if (countFts < 0) {
            // 出异常了
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
            return
        }
        val countDiff = CloudFileContract.Files
                .getFilesUri(bduss)
                .count(context)
                .d("diff总条数")
        if (countDiff < 0) {
            // 出异常了
            ConfigStore.getInstance().putBoolean("key_database_local2", false)
            return
        }
        // Example: 500 FTS rows against 480 file rows needs nothing, while 480 against 500
        // triggers a rebuild.
        if (countFts >= countDiff) {
            // 表数据不需要补充
            return
        }
        // fts条数少于diff，需要补充
        runCatching {
            fileNameTable.rebuild(database, false, fileNameProvider)
        }.onFailure {
            it.e()
        }
    }

    private val fileNameTable: FileNameFtsTable
        get() = fileNameTableLazy.value
}
