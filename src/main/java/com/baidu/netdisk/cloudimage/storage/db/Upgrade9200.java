/*
 * Adds a thumbnail_state column to cloud_image_files whose NOT NULL DEFAULT 0 gives rows 0 when no
 * value is supplied; any exception is logged and swallowed.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：增加thumbnail_state字段
 */
public class Upgrade9200 implements IVersion {

    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            new TableBuilder("cloud_image_files")
                    .addColumn("thumbnail_state", "INTEGER NOT NULL DEFAULT 0")
                    .execute(db);
        } catch (Exception e) {
            KernelLog.e("Version9200", "Upgrade failed!", e);
        }
    }

}
