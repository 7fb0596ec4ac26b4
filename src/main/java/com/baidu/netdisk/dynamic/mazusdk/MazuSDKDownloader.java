/*
 * Tells the plugin downloader to download this SDK automatically only when the plugin's extra info
 * sets autoDownload, and to require Wi-Fi for every download.
 */
package com.baidu.netdisk.dynamic.mazusdk;

import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

/**
 * 妈祖 SDK 动态插件下载器
 * 实现 SubDownloader 接口
 */
public class MazuSDKDownloader implements PluginDownloader.SubDownloader {

    public MazuSDKDownloader() {
    }

    @Override
    public boolean isAutoDownload(DynamicPlugin plugin) {
        return plugin != null && plugin.extInfo != null && plugin.extInfo.autoDownload;
    }

    @Override
    public boolean isWifiRequired() {
        return true;
    }
}
