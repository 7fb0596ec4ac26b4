// Stand-in for the ANR/crash monitor SDK (com.baidu.searchbox.ruka.RukaManager): no monitor thread
// is started; it records which monitors were asked for.
package com.baidu.searchbox.ruka;

import android.content.Context;

public final class RukaManager {
    private static volatile boolean sAnrMonitor;
    private static volatile boolean sCrashMonitor;

    private RukaManager() {
    }

    public static void startAnrMonitor(Context context) {
        sAnrMonitor = true;
    }

    public static void startCrashMonitor(Context context) {
        sCrashMonitor = true;
    }

    public static boolean isAnrMonitorStarted() {
        return sAnrMonitor;
    }

    public static boolean isCrashMonitorStarted() {
        return sCrashMonitor;
    }
}
