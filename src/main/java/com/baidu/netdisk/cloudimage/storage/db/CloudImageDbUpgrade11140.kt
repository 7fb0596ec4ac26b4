/*
 * Upgrade step run through the IVersion hook that adds a TEXT cover_path column to story_table via
 * TableBuilder.
 */
package com.baidu.netdisk.cloudimage.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

/**
 * 云图数据库升级11.14.0版本，story_table添加cover_path字段
 */
@Tag("Version11140")
class CloudImageDbUpgrade11140 : IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        // Failures are caught and only logged, so the upgrade carries on and story_table may be
        // left without cover_path.
        kotlin.runCatching {
            addCoverPathColumn(database)
            "11.14.0版本，云图数据库升级操作完成".d()
        }.onFailure {
            ("11.14.0版本，云图数据库升级失败!  " + it.message).e()
        }
    }

    private fun addCoverPathColumn(database: SQLiteDatabase) {
        TableBuilder("story_table").addColumn("cover_path", "TEXT")
            .execute(database)
    }
}
