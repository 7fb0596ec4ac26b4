/*
 * Maps a numeric stats type to a new uploader instance.
 */
package com.baidu.netdisk.stats.upload.network;

/**
 * @description 统计器生成工厂
 *
 */
public class StatsUploaderFactory {

    // type: 0 普通统计，1 广告统计
    public StatsUploader createUploader(int type) {
        if (0 == type) {
            return new DefaultStatsUploader();
        } else if (1 == type) {
            return new AdvertiseStatsUploader();
        }

        // Any type other than 0 or 1 yields null, so callers must check the result.
        return null;
    }
}
