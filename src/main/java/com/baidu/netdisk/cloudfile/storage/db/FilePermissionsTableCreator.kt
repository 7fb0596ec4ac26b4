/*
 * Creates the file_permissions table, holding one row per server_path, and a BEFORE INSERT trigger
 * that keeps the higher-priority record for each path. The table is created before the trigger
 * because the trigger is defined on it.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration

/**
 * 增加一个file_permissions表，保存文件的权限信息
 */
class FilePermissionsTableCreator : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        createTable(database)
        createInsertTrigger(database)
    }

    /**
     * 创建file_permissions表
     */
    private fun createTable(database: SQLiteDatabase) {
        // UNIQUE(server_path) ON CONFLICT REPLACE means that an insert the trigger lets through
        // for an existing path deletes the old row and stores the new one.
        val sql = "CREATE TABLE IF NOT EXISTS " +
                "file_permissions" +
                " (" + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fid" + " BIGINT NOT NULL," +
                "server_path" + " TEXT NOT NULL," +
                "permissions_code" + " INTEGER," +
                "permissions_source" + " INTEGER," +
                "permissions_priority" + " INTEGER," +
                "owner_uk" + " BIGINT NOT NULL DEFAULT 0," +
                "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" +
                ")"

        database.execSQL(sql)
    }

    /**
     * 高权限接口数据>低权限接口数据
     */
    private fun createInsertTrigger(database: SQLiteDatabase) {
        // RAISE(IGNORE) silently drops the new row when the stored row for that path has a
        // strictly greater permissions_priority. Example: with 3 stored, an insert of 2 is
        // dropped, while 3 or 5 passes and replaces the stored row. A NULL priority on either side
        // fails the comparison, so that insert goes ahead.
        val sql = "CREATE TRIGGER IF NOT EXISTS file_permissions_trigger_insert BEFORE INSERT ON " +
                "file_permissions" +
                " FOR EACH ROW" +
                " BEGIN" +
                " SELECT RAISE(IGNORE) WHERE" +
                " (SELECT " + "permissions_priority" +
                " FROM " + "file_permissions" +
                " WHERE " + "server_path" + " = new." + "server_path" +
                " AND " + "permissions_priority" + " > new." + "permissions_priority" +
                " )" +
                "NOTNULL;" +
                " END;"

        database.execSQL(sql)
    }
}
