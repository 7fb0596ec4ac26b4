// Stand-in for the update SDK's logger (com.baidu.util.LogUtil): whether the SDK also prints its
// log to standard output.
package com.baidu.util;

import android.content.Context;

public final class LogUtil {
    private static LogUtil sInstance;
    private boolean sysoLog;

    private LogUtil() {
    }

    public static synchronized LogUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LogUtil();
        }
        return sInstance;
    }

    public void setSysoLog(boolean sysoLog) {
        this.sysoLog = sysoLog;
    }
}
