/*
 * Creates an index on image_tag_table.tag_id; a SQLiteException, such as the table not existing,
 * is logged as a warning and swallowed.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：给image_tag_table的tag_id建索引
 */
public class Upgrade860 implements IVersion {

    @Override
    public void upgrade(SQLiteDatabase db) {
        createTagIdIndex(db);
    }

    private void createTagIdIndex(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS tag_id_index ON image_tag_table(tag_id)");
        } catch (SQLiteException e) {
            KernelLog.w("Version860", e.getMessage(), e);
        }
    }
}
