// Stand-in for the crash-report SDK (com.baidu.searchbox.logsystem.basic.CrashLogSystem): instead
// of collecting and uploading crash logs, it installs an uncaught-exception handler that writes a
// crash record (with the registered callback's fields) to the log and hands on to the previous
// handler.
package com.baidu.searchbox.logsystem.basic;

import android.content.Context;
import android.util.Log;

import com.baidu.disasterrecovery.jnicrash.JniCrashHandler;

import org.json.JSONObject;

public final class CrashLogSystem {
    private static final String TAG = "CrashLogSystem";
    private static Context sContext;
    private static LogSystemBasic.LogCallback sCallback;
    private static JniCrashHandler sNativeHandler;
    private static boolean sInitialized;
    private static boolean sSkipped;

    private CrashLogSystem() {
    }

    /** Only the main process (no ':' in its name) collects crash logs. */
    public static boolean shouldSkipProcess(String processName) {
        return processName != null && processName.contains(":");
    }

    public static synchronized void skipInit() {
        sSkipped = true;
    }

    public static synchronized void registerCallback(Context context, LogSystemBasic.LogCallback callback) {
        sCallback = callback;
        init(context);
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void completeInit() {
        if (sInitialized || sSkipped || sContext == null) {
            return;
        }
        sInitialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash on " + thread.getName() + ": " + buildRecord(), error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static synchronized void registerNativeCrashHandler(Context context, JniCrashHandler handler,
            boolean enable) {
        sNativeHandler = enable ? handler : null;
    }

    public static synchronized void initNativeCrashOnly(Context context) {
        if (sContext == null) {
            init(context);
        }
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    static synchronized JSONObject buildRecord() {
        JSONObject record = new JSONObject();
        if (sCallback != null) {
            sCallback.onAttach(sContext, record);
        }
        return record;
    }
}
