// Stand-in for the P2P SDK's Java layer (com.baidu.library.Logger2): the SDK's log; lines go to
// android.util.Log, and also to p2p_sdk.log in the log folder while debug logging is on.
package com.baidu.library;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public final class Logger2 {
    private static final String TAG = "P2PSdk";
    private static final Logger2 INSTANCE = new Logger2();
    private static volatile String sLogDir;

    private volatile boolean debugEnabled;
    private Writer writer;

    private Logger2() {
    }

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public static void setLogDir(String dir) {
        sLogDir = dir;
    }

    public static void log(String message) {
        Log.d(TAG, message);
        INSTANCE.toFile(message, null);
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
        INSTANCE.toFile(message, e);
    }

    public static void logError(String message, Throwable e) {
        error(message, e);
    }

    public static void logException(Throwable e) {
        error("exception", e);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    /** Whether the log file is kept for a crash dump upload: only while debug logging is on. */
    public boolean isBackupEnabled() {
        return debugEnabled;
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // already gone
            }
            writer = null;
        }
    }

    private synchronized void toFile(String message, Throwable e) {
        if (!debugEnabled || sLogDir == null) {
            return;
        }
        try {
            if (writer == null) {
                File dir = new File(sLogDir);
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    return;
                }
                writer = new FileWriter(new File(dir, "p2p_sdk.log"), true);
            }
            writer.write(System.currentTimeMillis() + " " + message + (e != null ? " " + e : "") + "\n");
            writer.flush();
        } catch (IOException ignored) {
            close();
        }
    }
}
