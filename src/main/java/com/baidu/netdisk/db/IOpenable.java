/*
 * A single accessor for the DatabaseHelper that a database is opened through.
 */
package com.baidu.netdisk.db;

/**
 * 持有数据库辅助类的对象，子 provider 通过它取得所在 provider 的数据库
 */
public interface IOpenable {
    DatabaseHelper getOpenHelper();
}
