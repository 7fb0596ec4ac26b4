/*
 * Upgrade step that adds the TEXT column cpu_type to the plugins table with ALTER TABLE. A failing
 * statement, for example one where the column already exists, is logged as a warning inside
 * executeSql and not rethrown.
 */
package com.baidu.netdisk.dynamic.base.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.KernelLog;

public class PluginDbUpgradeV2 implements IVersion {

    private static final String TAG = "Version2";

    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            addColumn(db, "plugins", // 表名
                    "cpu_type",         // 列名
                    "TEXT");
        } catch (SQLiteException e) {
            KernelLog.e(TAG, "Upgrade failed!", e);
        }
    }

    private void addColumn(SQLiteDatabase db, String tbName, String cName, String typeName) {
        // Builds "ALTER TABLE plugins ADD COLUMN cpu_type TEXT". The names are joined unquoted, so
        // only fixed identifiers should be passed.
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
