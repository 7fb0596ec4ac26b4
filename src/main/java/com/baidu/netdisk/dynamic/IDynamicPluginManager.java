/*
 * Starts a full sync of online plugins and registers further listeners for its results.
 */
package com.baidu.netdisk.dynamic;

import android.content.Context;

/**
 * 动态插件功能接口
 * 
 */
public interface IDynamicPluginManager {

    /** 同步线上插件列表，下载并安装全部插件；结果通知同步监听者 */
    void startSyncAll(SyncPluginListener syncPluginListener, boolean onlyWifiDownload, Context context);

    void addSyncListener(SyncPluginListener listener);
}
