/*
 * One upgrade step, taking the org.sqlite.database SQLiteDatabase type instead of the framework
 * one.
 */
package com.baidu.netdisk.db;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * 自带 sqlite 库（org.sqlite.database）打开的数据库的升级步骤
 */
public interface IVersionCustom {
    void upgrade(SQLiteDatabase db);
}
