// Stand-in for the P2P SDK's Java layer (com.baidu.library.StatReporter): the SDK's stat lines; the stand-in
// writes them to the SDK log with the common fields instead of uploading them, and keeps the
// tasks waiting for their create reply.
package com.baidu.library;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {
    private static final Map<String, PendingTask> PENDING = new HashMap<>();
    private static String sCommon = "";

    private StatReporter() {
    }

    public static synchronized void updateCommonInfo(String userAgent, String cookie, String uid,
            String deviceId, String appVersion) {
        sCommon = "@#uid=" + uid + "@#deviceid=" + deviceId + "@#appversion=" + appVersion;
    }

    public static synchronized void updateSdkInfo(String userAgent, String cookie, String uid,
            String deviceId, String sdkVersion, String loadedSdkVersion, String appVersion) {
        sCommon = "@#uid=" + uid + "@#deviceid=" + deviceId + "@#sdkversion=" + sdkVersion
                + "@#loadedsdk=" + loadedSdkVersion + "@#appversion=" + appVersion;
    }

    public static synchronized void report(String stat) {
        Logger2.log("stat " + stat + sCommon);
    }

    public static synchronized void reportWithContext(String stat, String context) {
        report(stat + (context != null ? "@#context=" + context : ""));
    }

    public static synchronized void reportTask(String stat, TaskCreateInfo info) {
        reportWithContext(stat, info == null ? null : info.statContext);
    }

    public static synchronized void reportTaskCreated(TaskCreateInfo info) {
        if (info != null && info.createId != null) {
            PENDING.put(info.createId, new PendingTask(System.currentTimeMillis(), info.statContext));
        }
    }

    /** The task waiting for the reply with this create id (taken off the list), or null. */
    public static synchronized PendingTask getPendingTask(String createId) {
        return createId == null ? null : PENDING.remove(createId);
    }

    public static synchronized void flush() {
    }

    public static synchronized void release() {
        PENDING.clear();
    }
}
