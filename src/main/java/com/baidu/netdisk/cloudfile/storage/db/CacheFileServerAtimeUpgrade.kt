/*
 * Adds a server_atime column to cachefilelist and an index FILE_SERVER_ATIME on it, and returns
 * without work when given a null database. The column step is not guarded, so a failure there
 * propagates and the index is never attempted. Only an SQLException from index creation is caught.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.TableBuilder
import com.baidu.netdisk.kernel.KernelLog

/**
 * 10140对应的升级策略,
 * 增加server_atime字段
 */
class CacheFileServerAtimeUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase?) {
        if (database == null) return
        createServerAtimeColumn(database)
        createAtimeIndex(database)
    }

    private fun createServerAtimeColumn(database: SQLiteDatabase) {
        TableBuilder("cachefilelist")
                .addColumn("server_atime", "INTEGER NOT NULL DEFAULT 0")
                .execute(database)

    }

    /**
     * 为server_atime字段创建索引
     */
    private fun createAtimeIndex(database: SQLiteDatabase) {
        try {
            // IF NOT EXISTS makes a repeated run skip an index that is already present.
            database.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_ATIME ON "
                    + "cachefilelist" + "("
                    + "server_atime" + ")"
            )
        } catch (e: SQLException) {
            // 创建失败时只打印warning
            KernelLog.w("Version10140", e.message, e)
        }

    }

    companion object
}
