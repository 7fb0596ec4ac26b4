/*
 * DownloadJob variant for an item's first ts segment, whose hooks key on item.md5 instead of their
 * arguments. Validity comes from PreloadCache.isCached and the target path from getTsPath. When
 * the cache is ready, the item's "_hd" directory under the cache root is handed to the block
 * cache.
 */
package com.baidu.netdisk.preload.job;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.preload.video.PreloadCache;

import java.io.File;

/**
 * 第一个ts段下载
 */
public class FirstTsDownloadJob extends DownloadJob {

    public FirstTsDownloadJob(PreloadItem item) {
        super(item, "VideoFirstTsDataDownloadJob");
    }

    @Override
    protected boolean isM3u8Valid(String m3u8Md5) {
        return PreloadCache.getInstance().isCached(item.md5);
    }

    @Override
    protected String getM3u8Path(String m3u8Path) {
        return PreloadCache.getInstance().getTsPath(item.md5);
    }

    @Override
    protected void onCacheReady(String m3u8Path) {
        PreloadCache.getInstance().clearBlockFile(new File(
                PreloadCache.getInstance().getCachePath() + item.md5 + "_hd" + File.separator));
    }

    @Override
    protected String getCacheRoot() {
        return PreloadCache.getInstance().getCachePath();
    }
}
