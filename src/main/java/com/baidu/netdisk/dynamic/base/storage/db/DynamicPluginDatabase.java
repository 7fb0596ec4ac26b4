/*
 * Defines the plugin SQLite database "dynamic.db" at schema version 3, creating the download_tasks
 * and plugins tables when the database is first created and handing version changes to the
 * upgrader returned by getUpgradable. Both tables key rows by plugin_id with ON CONFLICT REPLACE,
 * so inserting a second row for the same plugin replaces the earlier one instead of failing. The
 * create statements already contain the columns added by PluginDbUpgradeV2 and PluginDbUpgradeV3,
 * so a new database starts at the latest schema.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.transfer.storage.db.SqlTimeHelper;

/**
 * Dynamic plugin sqlite database.
 */
class DynamicPluginDatabase extends DatabaseHelper {

    private static final String DATABASE_NAME = "dynamic.db";
    /**
     * Version 3 matches the full schema in createTables, which already includes cpu_type and
     * plugin_type, the columns the two upgrade steps add to older databases.
     */
    private static final int VERSION = 3;

    DynamicPluginDatabase(Context context) {
        super(context, DATABASE_NAME, (SQLiteDatabase.CursorFactory) null, VERSION);
    }

    @Override
    protected IUpgradable getUpgradable() {
        return new DynamicPluginUpgrader();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        SqlTimeHelper timeHelper = new SqlTimeHelper();
        // A replacing insert for an existing plugin_id deletes the old row and writes a new one
        // with a new _id. date defaults to the SQL time expression from SqlTimeHelper, so it is
        // filled at insert time, and offset_size starts at 0.
        String downloadTaskTable = "CREATE TABLE IF NOT EXISTS download_tasks" +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plugin_id TEXT NOT NULL," +
                "local_url TEXT NOT NULL," +
                "remote_url TEXT NOT NULL," +
                "size INTEGER," +
                "state INTEGER NOT NULL," +
                "offset_size INTEGER NOT NULL DEFAULT 0," +
                "date BIGINT NOT NULL DEFAULT " + timeHelper.currentMillisSql() + "," +
                "extra_info_num INTEGER NOT NULL DEFAULT 0," +
                "priority INTEGER NOT NULL DEFAULT 0," +
                "plugin_type INTEGER," +
                "UNIQUE(plugin_id) ON CONFLICT REPLACE" +
                ")";

        // Only IllegalStateException is caught here, and it is logged, so creation goes on and the
        // plugins table is still built.
        try {
            db.execSQL(downloadTaskTable);
        } catch (IllegalStateException ignoreException) {
            KernelLog.e("DynamicPluginDatabase", "ignore", ignoreException);
        }

        String pluginTable = "CREATE TABLE IF NOT EXISTS plugins" +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "plugin_id TEXT NOT NULL," +
                "state INTEGER ," +
                "local_state INTEGER," +
                "version INTEGER," +
                "start_time INTEGER," +
                "end_time INTEGER," +
                "type INTEGER," +
                "file_size INTEGER," +
                "file_md5 TEXT," +
                "download_url TEXT," +
                "tag TEXT," +
                "info TEXT," +
                "temp_file_path TEXT," +
                "temp_file_res INTEGER," +
                "install_path TEXT," +
                "ext_info TEXT," +
                "sort INTEGER ," +
                "package_name TEXT," +
                "version_code INTEGER," +
                "auto_install INTEGER," +
                "auto_download INTEGER," +
                "cpu_type TEXT," +
                "UNIQUE(plugin_id) ON CONFLICT REPLACE" +
                ")";
        // No catch here, so a failure on the plugins table reaches the caller of onCreate.
        db.execSQL(pluginTable);

    }

}
