/*
 * Upgrade step run through the IVersion hook that adds an INTEGER image_count column to
 * story_table via TableBuilder.
 */
package com.baidu.netdisk.cloudimage.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

/**
 * 云图数据库升级11.11.0版本，story_table添加image_count字段
 */
@Tag("Version11110")
class CloudImageDbUpgrade11110 : IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        // Any exception is caught and only logged, so a failed add does not stop the upgrade, and
        // the table may then lack the column.
        kotlin.runCatching {
            addImageCountColumn(database)
            "11.11.0版本，云图数据库升级操作完成".d()
        }.onFailure {
            ("11.11.0版本，云图数据库升级失败!  " + it.message).e()
        }
    }

    private fun addImageCountColumn(database: SQLiteDatabase) {
        TableBuilder("story_table").addColumn("image_count", "INTEGER").execute(database)
    }
}
