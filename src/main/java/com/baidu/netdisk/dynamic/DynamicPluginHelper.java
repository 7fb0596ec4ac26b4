/*
 * Maps a plugin's numeric type to the classes that version, download and run it. Type 99901 gets
 * the P2P SDK implementations and 99902 gets the Mazu SDK ones, with a new object made on every
 * call. Any other type yields null from all three factory methods, so callers must handle an
 * unsupported plugin. The download directory does not depend on the type; it comes from
 * PluginDownloader, keyed by plugin id.
 */
package com.baidu.netdisk.dynamic;

import com.baidu.netdisk.dynamic.mazusdk.MazuSDKDownloader;
import com.baidu.netdisk.dynamic.mazusdk.MazuSDKExecutor;
import com.baidu.netdisk.dynamic.mazusdk.MazuSDKVersionController;
import com.baidu.netdisk.dynamic.p2psdk.P2PSDKDownloader;
import com.baidu.netdisk.dynamic.p2psdk.P2PSDKExecutor;
import com.baidu.netdisk.dynamic.p2psdk.P2PSDKVersionController;
import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.PluginExecutor;
import com.baidu.netdisk.dynamic.base.PluginVersionController;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

public class DynamicPluginHelper implements IDynamicPluginHelper {
    @Override
    public String getDownloadDir(DynamicPlugin dynamicPlugin) {
        PluginDownloader downloader = new PluginDownloader();
        return downloader.getPluginDir(dynamicPlugin.id);
    }

    @Override
    public PluginVersionController.SubVersionController getVersionController(DynamicPlugin dynamicPlugin) {
        // The three switches must list the same type codes. Otherwise a plugin could get a version
        // controller without a matching downloader or executor.
        switch (dynamicPlugin.type) {
            case 99901:
                return new P2PSDKVersionController();
            case 99902:
                return new MazuSDKVersionController();
            default:
                return null;
        }
    }

    @Override
    public PluginDownloader.SubDownloader getDownloader(DynamicPlugin dynamicPlugin) {
        switch (dynamicPlugin.type) {
            case 99901:
                return new P2PSDKDownloader();
            case 99902:
                return new MazuSDKDownloader();
            default:
                return null;
        }
    }

    @Override
    public PluginExecutor.SubExecutor getExecutor(DynamicPlugin dynamicPlugin) {
        switch (dynamicPlugin.type) {
            case 99901:
                return new P2PSDKExecutor();
            case 99902:
                return new MazuSDKExecutor();
            default:
                return null;
        }
    }
}
