/*
 * Adds a nullable INTEGER is_modify column to tags_config_table; a SQLiteException is logged and
 * swallowed, so the caller carries on without the column and is not told.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 给tags_config_table增加一个字段is_modify
 */
public class Upgrade810 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            new TableBuilder("tags_config_table")
                    .addColumn("is_modify", "INTEGER")
                    .execute(db);
        } catch (SQLiteException e) {
            KernelLog.e("Version810", "Upgrade failed!", e);
        }
    }
}
