// Stand-in for the player SDK's logger (com.baidu.vast.utils.VastLog): writes to android.util.Log
// at or above the level set.
package com.baidu.vast.utils;

import android.util.Log;

import com.baidu.vast.ISettingConstant.LogLevel;

public final class VastLog {
    private static volatile LogLevel sLevel = LogLevel.LT_INFO;

    private VastLog() {
    }

    public static void setLogLevel(LogLevel level) {
        if (level != null) {
            sLevel = level;
        }
    }

    public static LogLevel getLogLevel() {
        return sLevel;
    }

    private static boolean on(LogLevel level) {
        return level.valueOf() >= sLevel.valueOf();
    }

    public static void d(String tag, String msg) {
        if (on(LogLevel.LT_DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (on(LogLevel.LT_INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (on(LogLevel.LT_WARNING)) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (on(LogLevel.LT_ERROR)) {
            Log.e(tag, msg);
        }
    }
}
