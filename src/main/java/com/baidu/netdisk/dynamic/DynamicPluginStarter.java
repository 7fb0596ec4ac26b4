/*
 * Starts a full plugin sync from the application context with no listener, so its progress reaches
 * only listeners that are already registered and the state listener.
 */
package com.baidu.netdisk.dynamic;

import android.content.Context;

import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;

public final class DynamicPluginStarter {

    public static void startSync(boolean isOnlyWifiDownload) {
        Context context = BaseApplication.getContext();

        KernelLog.d("DynamicPluginStarter", "startSync" + " isOnlyWifiDownload=" + isOnlyWifiDownload);
        new DynamicPluginManager().startSyncAll(null, isOnlyWifiDownload, context);
    }
}
