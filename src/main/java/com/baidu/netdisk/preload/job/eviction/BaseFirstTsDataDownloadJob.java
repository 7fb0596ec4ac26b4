/*
 * Adapts DownloadJob to a PreloadFileEntry. The job's item is built from the entry's path and file
 * name. Each DownloadJob hook passes its media mark unchanged to one abstract method. So
 * subclasses alone decide whether the cache is valid, where the m3u8 lives, what happens once the
 * cache is ready, and which root directory holds it.
 */
package com.baidu.netdisk.preload.job.eviction;

import com.baidu.netdisk.base.imageloader.PreloadItem;
import com.baidu.netdisk.preload.PreloadFileEntry;
import com.baidu.netdisk.preload.job.DownloadJob;

/**
 * 第一个ts片段预载job的基类：按文件条目（路径、文件名）下载首个ts数据，缓存的查询、路径、清理与
 * 缓存目录由子类给出。下载过程与 {@link DownloadJob} 相同，文件名即其 media mark。
 */
public abstract class BaseFirstTsDataDownloadJob extends DownloadJob {

    /**
     * Kept for subclasses. The constructor reads mPath and fileName from it while building the
     * super arguments, so a null entry throws NullPointerException there.
     */
    protected PreloadFileEntry fileEntry;

    public BaseFirstTsDataDownloadJob(PreloadFileEntry fileEntry, String name) {
        super(new PreloadItem(fileEntry.mPath, fileEntry.fileName), name);
        this.fileEntry = fileEntry;
    }

    /**
     * 本地的m3u8是否可用
     */
    protected abstract boolean isCached(String recordKey);

    /**
     * 本地m3u8的路径
     */
    protected abstract String getCachedFilePath(String recordKey);

    /**
     * ts数据缓存完成后交给缓存管理
     */
    protected abstract void clearCache(String recordKey);

    /**
     * ts缓存根目录
     */
    protected abstract String getCacheDir();

    @Override
    protected boolean isM3u8Valid(String mediaMark) {
        return isCached(mediaMark);
    }

    @Override
    protected String getM3u8Path(String mediaMark) {
        return getCachedFilePath(mediaMark);
    }

    @Override
    protected void onCacheReady(String mediamark) {
        clearCache(mediamark);
    }

    @Override
    protected String getCacheRoot() {
        return getCacheDir();
    }
}
