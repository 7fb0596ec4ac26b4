/*
 * Adds a real_category TEXT column to cachefilelist, then creates the v_cachefilelist view, which
 * joins each cached file to its matching download task. The column is added first because the view
 * selects cachefilelist.real_category. No DROP VIEW runs beforehand. If v_cachefilelist already
 * exists, the IF NOT EXISTS clause leaves the existing definition in place.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration
import com.baidu.netdisk.db.TableBuilder

/**
 * 添加视图v_cachefilelist
 */
class CacheFileViewUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        addRealCategoryColumn(database)
        createView(database)
    }

    private fun addRealCategoryColumn(database: SQLiteDatabase) {
        // The column is nullable and has no default, so rows that existed before this step read
        // real_category as NULL.
        TableBuilder("cachefilelist")
                .addColumn("real_category", "TEXT")
                .execute(database)
    }

    /**
     * 添加查询文件下载状态的视图
     */
    private fun createView(database: SQLiteDatabase) {

        // The column list matches the extent upgrade's view, except that extent_tinyint7 is
        // absent.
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
        // Aliased to file_download_state so that the view does not expose two columns named state.
        select.append("download_tasks.state")
                .append(" AS ").append("file_download_state")
        select.append(", ")
        select.append("download_tasks.is_local_delete")

        // The LEFT JOIN keeps files that have no download task and gives them NULL
        // file_download_state and is_local_delete. The join key is server_path equal to
        // remote_url, so a path matched by several tasks appears several times.
        select.append(" FROM ").append("cachefilelist").append(" LEFT JOIN ").append("download_tasks")
        select.append(" ON ").append("cachefilelist.server_path")
        select.append(" = ").append("download_tasks.remote_url")

        database.execSQL(select.toString())
    }

    companion object
}
