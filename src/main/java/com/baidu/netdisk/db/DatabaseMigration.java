/*
 * One module's schema change for a single version, applied to the shared database.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 共享数据库中某个模块在一个版本上的升级步骤
 */
public abstract class DatabaseMigration {
    public abstract void onUpgrade(SQLiteDatabase db);
}
