/*
 * Returns the directory path, preferring a non-default value in the "Setting" preferences, then a
 * non-default AppConfig value, then NetdiskPaths.netdiskDir.
 */
package com.baidu.netdisk.base.storage.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.utils.storage.NetdiskPaths;

/**
 * 读取默认目录：Setting中的值不是默认值时同步到全局配置，否则使用全局配置中保存的值
 */

public class DefaultDirectory {

    public static String getDefaultDirectory(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

        String directory = NetdiskPaths.netdiskDir;
        String preferenceDirectory = preferences.getString("default_directory", NetdiskPaths.netdiskDir);
        String appConfigDirectory = AppConfig.getInstance()
                .getString("default_directory", NetdiskPaths.netdiskDir);

        // Setting is checked first, so it overrides AppConfig: Setting "/sdcard/a" with AppConfig
        // "/sdcard/b" returns "/sdcard/a".
        if (!preferenceDirectory.equals(NetdiskPaths.netdiskDir)) {
            directory = preferenceDirectory;
            AppConfig.getInstance().putString("default_directory", preferenceDirectory);
            // Committing keeps the copied value in AppConfig, so later calls can still return it
            // after Setting goes back to the default.
            AppConfig.getInstance().commit();
        } else if (!appConfigDirectory.equals(NetdiskPaths.netdiskDir)) {
            directory = appConfigDirectory;
        }

        return directory;
    }
}
