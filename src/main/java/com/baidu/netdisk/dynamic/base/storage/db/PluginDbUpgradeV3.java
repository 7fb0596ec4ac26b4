/*
 * Upgrade step that adds the INTEGER column plugin_type to the download_tasks table with ALTER
 * TABLE. SQL errors, such as a column that is already present, are logged as warnings inside
 * executeSql and not rethrown.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.KernelLog;

public class PluginDbUpgradeV3 implements IVersion {
    private static final String TAG = "Version3";

    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            addColumn(db, "download_tasks", // 表名
                    "plugin_type",         // 列名
                    "INTEGER");
        } catch (SQLiteException e) {
            KernelLog.e(TAG, "Upgrade failed!", e);
        }
    }

    private void addColumn(SQLiteDatabase db, String tbName, String cName, String typeName) {
        // Builds "ALTER TABLE download_tasks ADD COLUMN plugin_type INTEGER". The names are joined
        // unquoted, so only fixed identifiers belong here.
        executeSql(db, "ALTER TABLE " + tbName + " ADD COLUMN " + cName + " " + typeName);
    }

    private void executeSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            // The statement failed.
            KernelLog.w(TAG, e.toString(), e);
        }
    }
}
