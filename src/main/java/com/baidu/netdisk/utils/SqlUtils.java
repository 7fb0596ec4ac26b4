/*
 * Builds SQL text fragments: quoted, escaped string literals from two joined parts, with two alias
 * methods that behave the same, and column lists with AS aliases.
 */
package com.baidu.netdisk.utils;

import android.database.DatabaseUtils;

/**
 * 拼接 SQL 片段.
 */
public class SqlUtils {

    /**
     * value 与 suffix 连接后转成 SQL 字符串字面量 (加引号并转义), 如用作 LIKE 的模式.
     */
    public static String concatAndEscape(String value, String suffix) {
        // Null parts are treated as empty, so a null value with suffix "%" escapes to '%'.
        return DatabaseUtils.sqlEscapeString((value == null ? "" : value) + (suffix == null ? "" : suffix));
    }

    /** 同 concatAndEscape. */
    public static String buildLikeValue(String value, String suffix) {
        return concatAndEscape(value, suffix);
    }

    /** 同 concatAndEscape. */
    public static String buildLikePattern(String value, String suffix) {
        return concatAndEscape(value, suffix);
    }

    /**
     * 每一列以 head 中同位置的名字作别名: "col AS head". 两个数组长度不同时, 多出的列保持原样.
     */
    public static String[] aliasColumns(String[] columns, String[] head) {
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // With columns {a, b, c} and head {x}, the result is {a AS x, b, c}; a null head
            // leaves every column unchanged.
            result[i] = head != null && i < head.length ? columns[i] + " AS " + head[i] : columns[i];
        }
        return result;
    }
}
