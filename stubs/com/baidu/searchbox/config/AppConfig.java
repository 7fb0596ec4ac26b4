// Stand-in for the host runtime SDK (com.baidu.searchbox.config.AppConfig): debug mode is off
// unless set.
package com.baidu.searchbox.config;

public final class AppConfig {
    private static boolean sDebug;

    private AppConfig() {
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
