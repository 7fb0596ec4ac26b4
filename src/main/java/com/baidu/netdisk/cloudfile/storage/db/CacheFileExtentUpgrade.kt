/*
 * Migrates the cachefilelist table to carry an extent_tinyint7 column, then rebuilds the
 * v_cachefilelist view so the view exposes that column next to each file's download state.
 * onUpgrade runs three steps in a fixed order: add the column, drop the old view, create the new
 * one. The drop has to come before the create because the create uses IF NOT EXISTS. Without the
 * drop, an older view definition that lacks the new column would be kept.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.TableBuilder
import com.torsavio.kotlin.extension.e

/**
 * 增加extent_tinyint7字段和文件下载状态视图
 */
class CacheFileExtentUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        addExtentColumn(database)
        dropView(database)
        createView(database)
    }

    private fun addExtentColumn(database: SQLiteDatabase) {
        // The column is first added through TableBuilder as INTEGER NOT NULL DEFAULT 0. If that
        // throws anything at all, the catch block adds the column with raw SQL instead.
        try {
            TableBuilder("cachefilelist")
                .addColumn("extent_tinyint7", "INTEGER NOT NULL DEFAULT 0")
                .execute(database)
        } catch (t: Throwable) {
            e(t)
            // On the fallback path the column is added as plain INTEGER, without the NOT NULL
            // DEFAULT 0 clause. The UPDATE that follows is therefore what puts 0 into every
            // existing row.
            database.execSQL("ALTER TABLE " + "cachefilelist" + " ADD COLUMN" + ' ' + "extent_tinyint7" + " INTEGER")
            database.execSQL("UPDATE " + "cachefilelist" + " SET " + "extent_tinyint7" + "=0")
        }

    }

    private fun dropView(database: SQLiteDatabase) {
        database.execSQL("DROP VIEW IF EXISTS " + "v_cachefilelist")
    }

    /**
     * 添加查询文件下载状态的视图
     */
    private fun createView(database: SQLiteDatabase) {

        val select = StringBuilder()
        select.append("CREATE VIEW IF NOT EXISTS ")
        select.append("v_cachefilelist").append(" AS SELECT ")
        select.append("cachefilelist._id")
        select.append(", ")
        select.append("cachefilelist.fid")
        select.append(", ")
        select.append("cachefilelist.server_path")
        select.append(", ")
        select.append("cachefilelist.file_name")
        select.append(", ")
        select.append("cachefilelist.isdir")
        select.append(", ")
        select.append("cachefilelist.state")
        select.append(", ")
        select.append("cachefilelist.file_category")
        select.append(", ")
        select.append("cachefilelist.file_property")
        select.append(", ")
        select.append("cachefilelist.parent_path")
        select.append(", ")
        select.append("cachefilelist.blocklist")
        select.append(", ")
        select.append("cachefilelist.file_md5")
        select.append(", ")
        select.append("cachefilelist.s3_handle")
        select.append(", ")
        select.append("cachefilelist.file_size")
        select.append(", ")
        select.append("cachefilelist.server_ctime")
        select.append(", ")
        select.append("cachefilelist.server_mtime")
        select.append(", ")
        select.append("cachefilelist.client_ctime")
        select.append(", ")
        select.append("cachefilelist.client_mtime")
        select.append(", ")
        select.append("cachefilelist.is_my_shared_root_directory")
        select.append(", ")
        select.append("cachefilelist.file_is_collection")
        select.append(", ")
        select.append("cachefilelist.server_atime")
        select.append(", ")
        select.append("cachefilelist.wp_file")
        select.append(", ")
        select.append("cachefilelist.pl")
        select.append(", ")
        select.append("cachefilelist.tkbind_id")
        select.append(", ")
        select.append("cachefilelist.file_sort_name")
        select.append(", ")
        select.append("cachefilelist.real_category")
        select.append(", ")
        // The view selects the column added in the first step, which is why onUpgrade adds that
        // column before building the view.
        select.append("cachefilelist.extent_tinyint7")
        select.append(", ")
        // Aliased to file_download_state so that it does not clash with cachefilelist.state among
        // the view's column names.
        select.append("download_tasks.state")
                .append(" AS ").append("file_download_state")
        select.append(", ")
        select.append("download_tasks.is_local_delete")

        // The LEFT JOIN keeps every cachefilelist row. A file with no download task whose
        // remote_url equals its server_path gets NULL in both download columns. A path matched by
        // two tasks yields two view rows.
        select.append(" FROM ").append("cachefilelist").append(" LEFT JOIN ").append("download_tasks")
        select.append(" ON ").append("cachefilelist.server_path")
        select.append(" = ").append("download_tasks.remote_url")

        database.execSQL(select.toString())
    }
}
