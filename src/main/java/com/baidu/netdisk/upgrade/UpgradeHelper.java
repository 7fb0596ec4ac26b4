/*
 * Detects a fresh install or an install over an older version by comparing the version stored
 * under apk_version with the running app version, then resets per-install flags and records
 * versions. handleCoverInstall calls isCoverInstall and isFreshInstall first, because it
 * overwrites apk_version with the running version at the end; after that write both checks return
 * false until the running version changes again. A stored but empty version counts as neither
 * case, so handleCoverInstall then does nothing.
 */
package com.baidu.netdisk.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.base.utils.BrowserAppUtils;
import com.baidu.netdisk.config.AppConfig;
import com.baidu.netdisk.config.ConfigStore;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.statistics.activation.ActivationStats;

public class UpgradeHelper {
    /**
     * 检查是否首次安装或覆盖安装，并设置相应标识
     */
    public static void handleCoverInstall(Context context) {
        // Captured once here because the write of apk_version below makes any later isCoverInstall
        // call return false.
        boolean iscover = isCoverInstall();
        if (iscover) {
            ActivationStats.sendEvent(context, "i_stats_cover_install");
            // 覆盖安装后重置是否点击过备份按钮
            AppConfig.getInstance().putBoolean("key_user_click_photo_or_video_backup",
                    false);
            AppConfig.getInstance().asyncCommit();
        }
        if (isFreshInstall() || iscover) {
            KernelLog.d("UpgradeHelper", "audioconfig --- key_is_quick_setting_shown, iscover ="
                    + isCoverInstall());
            VersionUpdateHelper.getInstance().deleteCachedApk(context, true);
            AppConfig.getInstance().remove("KEY_IS_QUICK_SETTING_SHOWN");
            // 覆盖安装时标记为覆盖安装后的首次启动
            if (iscover) {
                ConfigStore.getInstance().putBoolean("cover_install_first_launch", true);
                // 记录上个版本号
                String lastVersion = ConfigStore.getInstance().getString("apk_version");
                KernelLog.d("UpgradeHelper", "lastVersion:" + lastVersion);
                // Copied before apk_version is overwritten, so last_apk_version keeps the version
                // that was installed before this one.
                ConfigStore.getInstance().putString("last_apk_version", lastVersion);
                // 如果覆盖安装前的版本是8.0.0，则置位以清空共享给我的云图数据
                if ("8.0.0".equals(lastVersion)) {
                    AppConfig.getInstance().putBoolean("need_reset_share_cloud_image", true);

                    KernelLog.d("UpgradeHelper", "覆盖安装8.0后，准备清空共享给我的云图数据");
                }
                new UpgradeDialogProxy().resetP2P();
            }
            ConfigStore.getInstance().putString("apk_version",
                    BrowserAppUtils.getAppVersion(AppContextHolder.applicationContext));

            KernelLog.d("UpgradeHelper", "SP_APK_VERSION:" + ConfigStore.getInstance()
                    .getString("apk_version"));
        }
    }


    /**
     * 是否覆盖安装
     *
     * @return true表示是覆盖安装，false表示不是覆盖安装
     */
    public static boolean isCoverInstall() {
        // True only when a non-empty version is stored and it differs from the running version; a
        // stored version equal to the running one means a normal restart.
        return !TextUtils.isEmpty(ConfigStore.getInstance().getString("apk_version")) &&
                !ConfigStore.getInstance().getString("apk_version").equals(
                        BrowserAppUtils.getAppVersion(AppContextHolder.applicationContext));
    }

    /**
     * 是否是第一次安装
     *
     * @return true表示第一次安装，false表示非第一次安装
     */
    public static boolean isFreshInstall() {
        return !ConfigStore.getInstance().has("apk_version");
    }
}
