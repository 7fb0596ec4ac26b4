/*
 * Upgrade step that creates the image_poi table and then adds a TEXT formatted_address column to
 * cloud_image_files, with both inside one runCatching.
 */
package com.baidu.netdisk.cloudimage.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.IVersion
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e

/**
 * 11.17.5版本:云图数据库新建image_poi表，cloud_image_files添加formatted_address字段
 */
class CloudImageDbUpgrade11175 : IVersion {

    override fun upgrade(database: SQLiteDatabase) {
            runCatching {
                // If creating the table throws, the column add is skipped; the error is only
                // logged.
                createImagePoiTable(database)
                addFormattedAddressColumn(database)
                "11.17.5版本，云图数据库升级操作完成".d()
            }.onFailure {
                ("11.17.5版本，云图数据库升级失败!  " + it.message).e()
            }
    }

    private fun createImagePoiTable(database: SQLiteDatabase) {
        // IF NOT EXISTS makes a rerun harmless. With UNIQUE(fs_id,poi_tag) ON CONFLICT REPLACE, a
        // second insert for the same fs_id and poi_tag deletes the old row first, so each pair
        // keeps one row under a new _id.
        database.execSQL("CREATE TABLE IF NOT EXISTS image_poi(_id INTEGER PRIMARY KEY AUTOINCREMENT,fs_id INTEGER,poi_tag TEXT NOT NULL,poi_name TEXT,poi_addr TEXT,poi_distance TEXT,poi_direction TEXT,UNIQUE(fs_id,poi_tag) ON CONFLICT REPLACE);")
    }

    private fun addFormattedAddressColumn(database: SQLiteDatabase) {
        TableBuilder("cloud_image_files").addColumn("formatted_address", "TEXT")
            .execute(database)
    }
}
