/*
 * Reads and resets the diff sync state kept in the app preferences: a success flag and a cursor
 * for the main diff, the same pair for the search diff, two tab-scoped pairs, and flags for
 * merging into the cloud image category. Getters that pass an explicit default return false or
 * null when a key was never written. The reset methods do not remove the cursor keys; they write
 * false and the literal string "null".
 */
package com.baidu.netdisk.cloudfile.storage.config;

import com.baidu.netdisk.UbcLog;
import com.baidu.netdisk.config.AppConfig;

/**
 * diff配置信息
 * 
 */
public class DiffConfig {

    /**
     * 判断上一次diff是否成功
     */
    public static boolean isSuccessful() {
        // Defaults to false, so a fresh install reads as no successful diff yet.
        return AppConfig.getPreferences().getBoolean("diff_result", false);
    }
    
    public static boolean isSearchDiffResult() {
        return AppConfig.getPreferences().getBoolean("search_diff_result", false);
    }
    
    /**
     * 获取内存中的cursor
     */
    public static String getCursor() {
        // Returns a Java null only when the key was never written; after initDiffConfig it returns
        // the four-character string "null", so callers must handle both.
        return AppConfig.getPreferences().getString("diff_cursor", null);
    }
        
    /**
     * 获取内存中的搜索diff cursor
     */
    public static String getSearchDiffCursor() {
        return AppConfig.getPreferences().getString("search_diff_cursor", null);
    }
    
    /**
     * 初始化diff的配置，diff结果为false,cursor为"null"
     */
    public static void initDiffConfig() {
        UbcLog.logInfo("cloudfile_base", "104001", "Init diff config start");
        AppConfig.getPreferences().putBoolean("diff_result", false);
        AppConfig.getPreferences().putString("diff_cursor", "null");
        AppConfig.getPreferences().asyncCommit();
        AppConfig.getPreferences().remove("key_diff_begin_time");
        UbcLog.logInfo("cloudfile_base", "104001", "Init diff config complete");
    }
    
    public static void resetTabAllStaffDiff() {
        AppConfig.getPreferences().putBoolean("diff_result_TabAllStaff", false);
        AppConfig.getPreferences().putString("diff_cursor_TabAllStaff", "null");
        AppConfig.getPreferences().asyncCommit();
    }

    public static boolean isTabAllStaffResetPending() {
        // Defaults to true, so the tab reset counts as pending until clearTabAllStaffReset writes
        // false.
        return AppConfig.getPreferences().getBoolean("config_diff_reset_11_18_TabAllStaff", true);
    }

    public static void clearTabAllStaffReset() {
        AppConfig.getPreferences().putBoolean("config_diff_reset_11_18_TabAllStaff", false);
    }

    public static void resetTabPersonalDiff() {
        AppConfig.getPreferences().putBoolean("diff_result_TabPersonal", false);
        AppConfig.getPreferences().putString("diff_cursor_TabPersonal", "null");
        AppConfig.getPreferences().asyncCommit();     
    }

    public static void resetSearchDiff() {
        AppConfig.getPreferences().putBoolean("search_diff_result", false);
        AppConfig.getPreferences().putString("search_diff_cursor", "null");
    }

    /**
     * 是否已经合并到图片视频分类中
     */
    public static boolean hasMergedToCloudImage() {
        return AppConfig.getPreferences().getBoolean("has_merged_to_cloud_image");
    }

    /**
     * 是否需要合并视频：视频diff开关打开，且视频还未合并
     */
    public static boolean shouldMergeAlbumVideo() {
        // True only when album_video_diff_open is set and has_merged_video_to_cloud_image is not;
        // if either flag changes, this becomes false.
        return AppConfig.getPreferences().getBoolean("album_video_diff_open")
                && !AppConfig.getPreferences().getBoolean("has_merged_video_to_cloud_image");
    }
}
