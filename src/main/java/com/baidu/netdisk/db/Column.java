/*
 * Wraps a column name or expression for SQL text: toString gives it unchanged, and the helpers
 * wrap it in LENGTH or in a DATETIME that reads Unix seconds as local time.
 */
package com.baidu.netdisk.db;

/**
 * 拼 sql 表达式用的列（或列表达式）
 */
public class Column {

    private final String mName;

    public Column(String name) {
        mName = name;
    }

    /**
     * 秒级时间戳列格式化为本地时间字符串
     */
    public String toDateTime() {
        return "DATETIME(" + mName + ", 'unixepoch', 'localtime')";
    }

    /**
     * 列值的字符长度
     */
    public String length() {
        return "LENGTH(" + mName + ")";
    }

    @Override
    public String toString() {
        return mName;
    }
}
