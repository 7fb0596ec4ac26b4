/*
 * A static logging facade. The three debug checks all report Logger2.isDebugMode, and each level
 * method forwards tag, message and throwable to the matching Logger2 method.
 */
package com.baidu.netdisk.kernel;

import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 内核日志入口, 转交给 Logger2; 是否输出由 Logger2 的调试模式决定.
 */
public class KernelLog {

    public static boolean isDebug() {
        return Logger2.isDebugMode();
    }

    public static boolean isDebugMode() {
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

    public static void i(String tag, String msg, Throwable tr) {
        // Unlike the other levels, info with a throwable appends the stack trace to the message,
        // so Logger2.i receives one string. With a null throwable, only the newline is added.
        Logger2.i(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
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
