/*
 * Builds SQLite fragments for timestamps: one converts a timestamp column to a date-time
 * expression for either seconds or milliseconds, the other gives the current time in milliseconds.
 */
package com.baidu.netdisk.transfer.storage.db;

import com.baidu.netdisk.db.Column;

/**
 * 时间的操作类.
 *
 */
@SuppressWarnings("unused")
public class SqlTimeHelper {

    /**
     * 传入时间戳的列名，在sql里按长度适配秒级（10位）与毫秒级（13位，公式 A/1000）时间戳
     *
     * @param timeColumnName
     *            传入的TIMESTAMP列名
     * @return 进行适配后的sql片段
     */
    public String timestampToMillisSql(String timeColumnName) {
        String millisSql = new Column(timeColumnName + "/1000").toDateTime();
        Column column = new Column(timeColumnName);
        String secondsSql = column.toDateTime();
        // The branch is chosen per row by the SQL length of the column value. A 10-digit value is
        // converted directly, a 13-digit value such as 1500000000123 is first divided by 1000
        // inside SQL, and any other length yields ''.
        return "CASE " + column.length() + " WHEN 10 THEN " + secondsSql + " WHEN 13 THEN " + millisSql
                + " ELSE '' END";
    }

    /**
     * 返回当前时刻的毫秒
     *
     * @return 当前系统时刻毫秒级别sql片段
     */
    public String currentMillisSql() {
        // STRFTIME('%s','now') gives whole seconds, so the result is always a multiple of 1000
        // with no sub-second part.
        return "(STRFTIME('%s','now') * 1000)";
    }
}
