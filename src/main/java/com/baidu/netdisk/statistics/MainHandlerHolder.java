/*
 * Lazily creates one shared Handler bound to the main looper. Double-checked locking on a volatile
 * field gives concurrent callers the same instance.
 */
package com.baidu.netdisk.statistics;

import android.os.Handler;
import android.os.Looper;

class MainHandlerHolder {

    private static volatile Handler sHandler;

    static Handler getHandler() {
        if (sHandler == null) {
            synchronized (MainHandlerHolder.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        return sHandler;
    }
}
