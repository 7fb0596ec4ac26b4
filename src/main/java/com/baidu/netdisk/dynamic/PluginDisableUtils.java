/*
 * Decides whether a plugin is turned off for this build or device. isDisabled combines two rules
 * and returns true on the first match: a channel blocklist that applies only to plugin id "21",
 * and an SDK-level rule for preload plugins. isCacheDisabled is a separate check against a JSON id
 * list read from AppConfig.
 */
package com.baidu.netdisk.dynamic;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants;
import com.baidu.netdisk.kernel.KernelLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PluginDisableUtils {

    public static boolean isDisabled(String pluginId) {
        if (isDisabledByChannel(pluginId)) {
            KernelLog.d("PluginDisableUtils", " DP DBG  PluginDisableUtils isDisablePluginByChannel pluginId:" + pluginId);
            return true;
        }

        if (isDisabledBySdkLevel(pluginId)) {
            KernelLog.d("PluginDisableUtils", " DP DBG  PluginDisableUtils isDisableGPTBySdkLevel pluginId:" + pluginId);
            return true;
        }

        return false;
    }

    /**
     * Returns true only for id "21", and only when the app's channel equals an entry of
     * StorageConfig.disablePluginChannels. A null list or any other id gives false.
     */
    private static boolean isDisabledByChannel(String pluginId) {
        if ("21".equals(pluginId)) {
            StorageConfig storageConfig = StorageConfig.getInstance();
            if (storageConfig.disablePluginChannels != null) {
                for (String c : storageConfig.disablePluginChannels) {
                    if (TextUtils.equals(ArchitectureConstants.channel, c)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Disables a plugin listed in DynamicPluginConstant.preloadPluginIds when the device reports
     * SDK level 28 or higher. An empty id, or a null or empty id array, returns false before the
     * loop.
     */
    private static boolean isDisabledBySdkLevel(String pluginId) {
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }

        if (DynamicPluginConstant.preloadPluginIds == null) {
            return false;
        }

        if (DynamicPluginConstant.preloadPluginIds.length < 1) {
            return false;
        }

        boolean isDisablePluginPreload = false;
        for (String id : DynamicPluginConstant.preloadPluginIds) {
            if (pluginId.equals(id)) {
                isDisablePluginPreload = true;
            }
        }

        if (isDisablePluginPreload) {
            return Build.VERSION.SDK_INT >= 28;
        }

        return false;
    }


    /**
     * Reads a JSON array of plugin ids; an empty config value or an empty array means the plugin
     * is not disabled. Gson parses into a raw ArrayList, so ids must be JSON strings to match
     * pluginId, because JSON numbers become Double values.
     */
    public static boolean isCacheDisabled(String pluginId) {
        String disablePluginIds = AppConfig.getInstance().getString("key_cache_disable_plugin_ids");
        if (TextUtils.isEmpty(disablePluginIds)) {
            return false;
        }
        List<String> list = new Gson().fromJson(disablePluginIds, ArrayList.class);
        if (list == null || list.isEmpty()) {
            return false;
        }
        if (list.contains(pluginId)) {
            return true;
        }
        return false;
    }
}
