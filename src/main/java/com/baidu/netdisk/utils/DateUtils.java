/*
 * Formats epoch-millisecond timestamps with the default locale and time zone. Year, month and day
 * are extracted by formatting a single field and parsing it back to int.
 */
package com.baidu.netdisk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static SimpleDateFormat newDateFormat(String pattern) {
        // A fresh formatter is made per call, because SimpleDateFormat keeps mutable state and is
        // not safe to share across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * 将日期转换成格式化时间信息：yyyy-MM-dd
     */
    public static String formatDate(long date) {
        return newDateFormat("yyyy-MM-dd").format(new Date(date));
    }

    /**
     * 获取date的年份
     */
    public static int getYear(long date) {
        return Integer.parseInt(newDateFormat("yyyy").format(new Date(date)));
    }

    /**
     * 获取date的月份
     */
    public static int getMonth(long date) {
        return Integer.parseInt(newDateFormat("MM").format(new Date(date)));
    }

    /**
     * 获取date的天数
     */
    public static int getDay(long date) {
        return Integer.parseInt(newDateFormat("dd").format(new Date(date)));
    }
}
