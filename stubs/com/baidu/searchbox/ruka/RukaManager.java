// Stand-in for the ANR/crash monitor SDK (com.baidu.searchbox.ruka.RukaManager): no monitor thread
// is started.
package com.baidu.searchbox.ruka;

import android.content.Context;

public final class RukaManager {
    private RukaManager() {
    }

    public static void startAnrMonitor(Context context) {
    }

    public static void startCrashMonitor(Context context) {
    }
}
