package com.baidu.netdisk.kernel.debug;

import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 调试日志, 转交给 Logger2, 调试模式下输出.
 */
public class DebugLog {

    public static boolean isDebug() {
        return Logger2.isDebugMode();
    }

    public static boolean isDebugEnabled() {
        return Logger2.isDebugMode();
    }

    public static void v(String tag, String msg) {
        Logger2.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Logger2.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Logger2.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger2.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logger2.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logger2.e(tag, msg, tr);
    }
}
