/*
 * Version 17 upgrade step that adds four integer columns to cloud_image_files through
 * TableBuilder.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 版本 17: cloud_image_files 增加动态 (操作) 的年月日与类型, CloudImageProviderHelper 写入, album_all_filter 读出.
 */
public class Upgrade17 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            // Every new column is NOT NULL with default 0, so existing rows read 0 until they are
            // written.
            new TableBuilder("cloud_image_files")
                    .addColumn("action_year", "INTEGER NOT NULL DEFAULT 0")
                    .addColumn("action_month", "INTEGER NOT NULL DEFAULT 0")
                    .addColumn("action_day", "INTEGER NOT NULL DEFAULT 0")
                    .addColumn("action_type", "INTEGER NOT NULL DEFAULT 0")
                    .execute(db);
        } catch (SQLiteException e) {
            // The failure is logged and not rethrown, so it does not reach the caller of upgrade.
            KernelLog.e("Version17", "Upgrade failed!", e);
        }
    }
}
