/*
 * Version 18 upgrade step that adds one column to cloud_image_files. The column name ctimte is
 * used exactly as spelled, so queries must spell it the same way.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 版本 18: cloud_image_files 增加 ctimte (服务端的创建时间), CloudImageProviderHelper 写入, album_all_filter 读出.
 */
public class Upgrade18 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            // Nullable with no default, so existing rows read NULL rather than 0.
            new TableBuilder("cloud_image_files")
                    .addColumn("ctimte", "INTEGER")
                    .execute(db);
        } catch (SQLiteException e) {
            // Logged only; the exception is not rethrown.
            KernelLog.e("Version18", "Upgrade failed!", e);
        }
    }
}
