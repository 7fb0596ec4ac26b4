/*
 * Answers whether a plugin may be used, replying through the caller's receiver with code 1. It
 * checks the disable list first, then runs the inherited online list sync. It then checks the
 * cached disable state and whether the plugin is among the local active plugins of a supported
 * type. Every disabled outcome sends a bundle with IS_DISABLE true, and the enabled outcome sends
 * a null bundle. An exception ends the job after logging, and nothing is sent.
 */
package com.baidu.netdisk.dynamic.base.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.netdisk.dynamic.DynamicPluginConstant;
import com.baidu.netdisk.dynamic.PluginDisableUtils;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.logging.Logger2;

import java.util.ArrayList;

public class CheckOnlinePluginEnableJob extends GetOnlinePluginListJob {

    protected final String mPluginId;

    protected final ResultReceiver enableReceiver;

    public CheckOnlinePluginEnableJob(String name, Context context, Intent intent, ResultReceiver resultReceiver,
                                      String bduss, String stoken, String pluginId) {
        // Passes null as the inherited receiver and keeps the caller's receiver in enableReceiver,
        // which is what the checks below reply through.
        super(name, context, intent, null, bduss, stoken, pluginId);
        this.enableReceiver = resultReceiver;
        this.mPluginId = pluginId;
    }

    @Override
    protected void performExecute() {
        try {
            boolean isDisabled = PluginDisableUtils.isDisabled(mPluginId);
            // A plugin that is already disabled skips the network sync entirely.
            if (isDisabled) {
                if (this.enableReceiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.baidu.netdisk.dynamic.extras.IS_DISABLE", true);
                    this.enableReceiver.send(1, bundle);
                }
                return;
            }
            super.performExecute();
            // Checked only after the sync in super.performExecute() has run.
            if (PluginDisableUtils.isCacheDisabled(mPluginId)) {
                if (this.enableReceiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.baidu.netdisk.dynamic.extras.IS_DISABLE", true);
                    this.enableReceiver.send(1, bundle);
                }
                return;
            }
            // Reached only when neither disable check fired.
            if (isPluginNotLocal(mPluginId)) {
                if (this.enableReceiver != null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.baidu.netdisk.dynamic.extras.IS_DISABLE", true);
                    this.enableReceiver.send(1, bundle);
                }
                return;
            }
            if (this.enableReceiver != null) {
                this.enableReceiver.send(1, null);
            }

        } catch (Exception e) {
            Logger2.e("CheckOnlinePluginEnableJob", e.getMessage(), e);
        }
    }

    /**
     * Returns true only when the local query succeeds and no active plugin of a supported type has
     * this id. An empty id or a failed query returns false, so the plugin counts as present. For
     * example, local ids [a, b] with pluginId c give true, while pluginId a gives false.
     */
    private boolean isPluginNotLocal(String pluginId) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        DynamicPluginProviderHelperImpl dfpProviderHelper = new DynamicPluginProviderHelperImpl();
        ArrayList<DynamicPlugin> localPlugins = null;
        try {
            localPlugins = dfpProviderHelper.queryPluginsByStates(
                    DynamicPluginConstant.activeTypes,
                    DynamicPluginConstant.supportedTypes);
        } catch (LocalDBException e) {
            Logger2.e("CheckOnlinePluginEnableJob", e.getMessage(), e);
        }
        if (localPlugins == null) {
            return false;
        }
        boolean isPluginNotLocal = true;
        for (DynamicPlugin plugin : localPlugins) {
            if (pluginId.equals(plugin.id)) {
                isPluginNotLocal = false;
                break;
            }
        }
        return isPluginNotLocal;
    }
}
