/*
 * Creates the search_result table, whose columns mirror cached file metadata plus a show_priority
 * field.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration

/**
 * 创建搜索结果表的升级策略。
 */
class SearchResultTableCreator : DatabaseMigration() {

    /**
     * 建立表
     */
    override fun onUpgrade(database: SQLiteDatabase) {
        //搜索结果表
        createTable(database, "search_result")
    }

    /**
     * 创建普通表
     *
     * @param database SQLite数据库
     * @param tableName 表名称
     */
    private fun createTable(database: SQLiteDatabase, tableName: String) {
        // This is a plain CREATE TABLE without IF NOT EXISTS. If search_result already exists,
        // execSQL throws and the exception leaves onUpgrade, so this step expects the table to be
        // absent.
        var sql = StringBuilder()
        // UNIQUE(server_path) ON CONFLICT IGNORE keeps the first row stored for a path and
        // silently drops later inserts of that path, whereas file_permissions replaces the old row
        // instead. file_category and file_property default to -1, while isdir, state, server_atime
        // and show_priority default to 0.
        sql.append("CREATE TABLE ").append(tableName)
                .append(
                        " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "fid TEXT not null,server_path TEXT not null,file_name TEXT not null,"
                                + "isdir INTEGER NOT NULL DEFAULT 0,state INTEGER NOT NULL DEFAULT 0,"
                                + "file_category INTEGER NOT NULL DEFAULT -1,file_property INTEGER NOT NULL DEFAULT -1,"
                                + "parent_path TEXT,blocklist TEXT,file_md5 TEXT,"
                                + "s3_handle TEXT," + "file_size INTEGER,server_ctime INTEGER,"
                                + "server_mtime INTEGER," + "client_ctime INTEGER,"
                                + "client_mtime INTEGER,"
                                + "is_my_shared_root_directory BOOLEAN,"
                                + "file_is_collection BOOLEAN,"
                                + "server_atime INTEGER NOT NULL DEFAULT 0," + "show_priority INTEGER NOT NULL DEFAULT 0," + "UNIQUE(server_path) ON CONFLICT IGNORE)"
                )
        database.execSQL(sql.toString())
    }

    companion object
}
