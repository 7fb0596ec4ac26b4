// Stand-in for the P2P SDK's Java layer (com.baidu.library.ProcessMonitor): looks for a process of this app
// by name among the running ones.
package com.baidu.library;

import android.app.ActivityManager;
import android.app.ActivityThread;
import android.content.Context;

import java.util.List;

public final class ProcessMonitor {
    private ProcessMonitor() {
    }

    public static ProcessDetect detectProcess(String processName) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return ProcessDetect.SKIP;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return ProcessDetect.SKIP;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (processName.equals(info.processName)) {
                return ProcessDetect.ALIVE;
            }
        }
        return ProcessDetect.DEAD;
    }
}
