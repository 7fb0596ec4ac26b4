/*
 * Upgrade step that adds a TEXT file_sort_name column to cloud_image_files and indexes both
 * file_name and file_sort_name.
 */
package com.baidu.netdisk.cloudimage.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder

/**
 * 升级表cloud_image_files:添加file_sort_name字段, 并添加相应的索引
 *
 */
class CloudImageFileIndexUpgrade : IVersion {
    override fun upgrade(database: SQLiteDatabase) {
        addFileSortNameColumnAndIndexes(database)
    }

    private fun addFileSortNameColumnAndIndexes(database: SQLiteDatabase) {
        // There is no runCatching here, so any exception propagates out of upgrade to its caller.
        // The indexes use IF NOT EXISTS, so running them again does not fail.
        TableBuilder("cloud_image_files").addColumn("file_sort_name", "TEXT").execute(database)
        // 给file_name建索引
        database.execSQL("CREATE INDEX IF NOT EXISTS file_name_index ON cloud_image_files(file_name)")
        // 给file_sort_name建索引
        database.execSQL("CREATE INDEX IF NOT EXISTS file_sort_name_index ON cloud_image_files(file_sort_name)")
    }

}
