/*
 * Decides whether a once-a-day check is due, from a stored millisecond timestamp.
 */
package com.baidu.netdisk.utils;

/**
 * 时间工具.
 */
public class TimeUtils {

    /** 一天的毫秒数. */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * 当前时间 (毫秒).
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 上次检查时间 (毫秒) 距今是否已满一天; 从未检查 (小于等于 0) 时为 true.
     */
    public static boolean isExpired(long lastCheckTime) {
        // A timestamp later than now also counts as due; checked at 1000 with now at 86401000 is
        // exactly one day, so the result is true.
        return lastCheckTime <= 0 || getTime() - lastCheckTime >= ONE_DAY_MILLIS
                || lastCheckTime > getTime();
    }

    /**
     * 同 isExpired.
     */
    public static boolean isCheckDue(long lastCheckTime) {
        return isExpired(lastCheckTime);
    }
}
