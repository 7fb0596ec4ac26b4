/*
 * Reads and updates one account's quick diff settings in AppConfig. Every key ends with the media
 * type and the uid, so different accounts, and image versus video, never share a value. Several of
 * the query methods return the same quick diff flag.
 */
package com.baidu.netdisk.cloudimage.quickdiff.state;

import android.content.Context;

import com.baidu.netdisk.cloudfile.service.job.quickdiff.DiffRecord;
import com.baidu.netdisk.cloudfile.service.job.quickdiff.Type;
import com.baidu.netdisk.config.AppConfig;

/**
 * 一个账号的云图（图片 image、视频 video）快速 diff 状态：是否开启、回退次数，以及是否需要补一次全量 diff。
 * 开关存于配置 "cloud_image_quick_diff_{type}_{uid}"，未开启时走分页 diff。
 */
public class CloudImageDiffState {

    private final String uid;

    public CloudImageDiffState(String uid) {
        this.uid = uid;
    }

    private String key(String name, String type) {
        // Example: name "quick_diff", type "video" and uid "7" give
        // "cloud_image_quick_diff_video_7".
        return "cloud_image_" + name + "_" + type + "_" + uid;
    }

    public boolean isQuickDiffEnabled(String type) {
        // A key that was never written reads as false.
        return AppConfig.getInstance().getBoolean(key("quick_diff", type), false);
    }

    /**
     * Returns the same flag as isQuickDiffEnabled; contains and isDiffing below do the same.
     */
    public boolean isEnabledFor(String type) {
        return isQuickDiffEnabled(type);
    }

    public boolean contains(String type) {
        return isQuickDiffEnabled(type);
    }

    public boolean isDiffing(String type) {
        return isQuickDiffEnabled(type);
    }

    /** 快速 diff 开启而全量 diff 还没成功时，别的云图任务结束后补一次全量 diff */
    public boolean needImageDiff(Context context) {
        return isQuickDiffEnabled("image") && !AppConfig.getInstance().getBoolean("is_diff_cloud_image_success");
    }

    public boolean needVideoDiff(Context context) {
        return isQuickDiffEnabled("video") && !AppConfig.getInstance().getBoolean("is_diff_cloud_video_success");
    }

    public boolean isCancelSupported(String type) {
        return true;
    }

    /** 服务端重置游标时清空云图索引 */
    public boolean shouldKeepIndex() {
        return false;
    }

    public DiffRecord getDiffRecord(String type) {
        // Any type other than "image", including null, maps to Type.Video. Each call builds a new
        // DiffRecord, which starts outside binary mode.
        return new DiffRecord("image".equals(type) ? Type.Image : Type.Video);
    }

    /** 快速 diff 失败回退到分页 diff：记回退次数 */
    public void onQuickDiffFallback(String type) {
        String fallbackKey = key("quick_diff_fallback", type);
        // Reads the count, adds one and writes it back, so the first fallback stores 1; commit
        // then persists the value.
        AppConfig.getInstance().putInt(fallbackKey, AppConfig.getInstance().getInt(fallbackKey, 0) + 1);
        AppConfig.getInstance().commit();
    }
}
