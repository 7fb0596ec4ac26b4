/*
 * Declares one method through which callers obtain a writable SQLiteDatabase.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * @todo :数据库接口
 */
public interface IDatabase {
    public SQLiteDatabase getWriteable();
}
