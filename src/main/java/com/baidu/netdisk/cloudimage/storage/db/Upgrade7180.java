/*
 * Adds nullable INTEGER image_width and image_height columns to cloud_image_files and then to
 * cloud_image_files_cache.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 升级数据库
 *
 */
public class Upgrade7180 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            new TableBuilder("cloud_image_files")
                    .addColumn("image_width", "INTEGER")
                    .addColumn("image_height", "INTEGER")
                    .execute(db);
            new TableBuilder("cloud_image_files_cache")
                    .addColumn("image_width", "INTEGER")
                    .addColumn("image_height", "INTEGER")
                    .execute(db);
        } catch (SQLiteException e) {
            // The exception is swallowed: if the first table fails, the cache table is skipped and
            // the caller sees no error.
            KernelLog.e("Version7180", "Upgrade failed!", e);
        }
    }
}
