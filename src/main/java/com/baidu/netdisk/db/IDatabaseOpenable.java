/*
 * Lets several table groups share one database file, each creating and migrating only its own
 * tables.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 放在同一个数据库文件里的一组表：建表，以及按版本给出升级步骤（没有则为 null）
 */
public interface IDatabaseOpenable {
    void onCreate(SQLiteDatabase db);

    DatabaseMigration getMigration(int version);
}
