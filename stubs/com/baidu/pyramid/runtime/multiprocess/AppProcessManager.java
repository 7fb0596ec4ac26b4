// Stand-in for the multi-process SDK (com.baidu.pyramid.runtime.multiprocess.AppProcessManager):
// the name of the running process.
package com.baidu.pyramid.runtime.multiprocess;

import android.app.Application;

public final class AppProcessManager {
    private AppProcessManager() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
