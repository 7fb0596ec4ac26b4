/*
 * Formats times and durations and tests two date conditions. The duration helpers all funnel into
 * formatTime(long). Times are in milliseconds, except the seconds-based durations and
 * isExpiringSoon.
 */
package com.baidu.netdisk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期和时长的格式化.
 */
public class DateFormatUtils {

    /** 会员到期前多少秒算"即将到期" (7 天). */
    private static final long EXPIRING_SOON_SECONDS = 7L * 24 * 60 * 60;

    /**
     * 按 pattern 格式化时间 (毫秒).
     */
    public static String format(long timeMillis, String pattern) {
        // A new SimpleDateFormat is created on each call, since the class is not safe to share
        // across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * 日期 (yyyy-MM-dd), 时间为毫秒.
     */
    public static String formatDate(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd");
    }

    /**
     * 时长 (秒) 显示为 mm:ss, 满一小时为 HH:mm:ss.
     */
    public static String formatTime(long seconds) {
        // Negative durations show as 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        // Example: 3725 s is 1 h 2 min 5 s, giving 01:02:05, and 125 s gives 02:05. Hours are not
        // capped, so 360000 s shows as 100:00:00.
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatTime(int seconds) {
        return formatTime((long) seconds);
    }

    /** 同 formatTime. */
    public static String formatDuration(long seconds) {
        return formatTime(seconds);
    }

    public static String formatDuration(int seconds) {
        return formatTime((long) seconds);
    }

    /**
     * 时长 (秒) 的显示文字, 时长不大于 0 时为空串.
     */
    public static String formatTimeToString(long seconds) {
        // Unlike formatTime, zero and negative values give an empty string rather than 00:00.
        if (seconds <= 0) {
            return "";
        }
        return formatTime(seconds);
    }

    public static String formatTimeToString(int seconds) {
        return formatTimeToString((long) seconds);
    }

    /**
     * 两个时间 (毫秒) 是否在同一天 (本地时区).
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(time1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(time2);
        // The two times must share the year and the day of year in the default time zone. Two
        // times ten minutes apart across midnight therefore count as different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 到期时间 (秒) 距当前时间 (秒) 是否不足 7 天.
     */
    public static boolean isExpiringSoon(long currentTime, long endTime) {
        // The bound is inclusive, and a past end time gives a negative gap, so an expired end also
        // counts. For example, a gap of 604800 gives true and 604801 gives false.
        return endTime - currentTime <= EXPIRING_SOON_SECONDS;
    }
}
