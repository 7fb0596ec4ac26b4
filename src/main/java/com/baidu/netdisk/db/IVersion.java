/*
 * One upgrade step, run against the framework SQLiteDatabase being upgraded.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 升级到某一个数据库版本时要做的改动
 */
public interface IVersion {
    void upgrade(SQLiteDatabase db);
}
