/*
 * Allows an upgrade whenever the new plugin has a non-empty file md5 that differs from the old
 * one, whatever the versions; a null old md5 counts as different.
 */
package com.baidu.netdisk.dynamic.p2psdk;

import android.text.TextUtils;

import com.baidu.netdisk.dynamic.base.PluginVersionController;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

import java.util.ArrayList;

/**
 * P2P SDK 版本控制器
 */
public class P2PSDKVersionController implements PluginVersionController.SubVersionController {

    @Override
    public boolean canUpgrade(DynamicPlugin newPlugin, DynamicPlugin oldPlugin) {
        return !TextUtils.isEmpty(newPlugin.fileMd5) && !newPlugin.fileMd5.equals(oldPlugin.fileMd5);
    }

    @Override
    public void onPluginsUpdated(ArrayList<DynamicPlugin> plugins) {
    }
}
