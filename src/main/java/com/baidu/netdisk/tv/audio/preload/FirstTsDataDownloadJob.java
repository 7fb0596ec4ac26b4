/*
 * Preloads the first ts segment of one audio file. It supplies the shared base job with cache
 * checks, paths and cleanup, all of which go to AudioCacheManager.
 */
package com.baidu.netdisk.tv.audio.preload;

import com.baidu.netdisk.preload.PreloadFileEntry;
import com.baidu.netdisk.preload.job.eviction.BaseFirstTsDataDownloadJob;

import java.io.File;

/**
 * 第一个ts片段预载job
 */

public class FirstTsDataDownloadJob extends BaseFirstTsDataDownloadJob {

    public FirstTsDataDownloadJob(PreloadFileEntry fileEntry) {
        super(fileEntry, "AudioFirstTsDataDownloadJob");
    }

    /**
     * 查询当前文件是否已经下载完成
     *
     * @param recordKey 文件key
     * @return 是否下载完成
     */
    @Override
    protected boolean isCached(String recordKey) {
        // Every override ignores recordKey and keys the cache by fileEntry.fileName instead.
        return AudioCacheManager.getInstance().isCached(fileEntry.fileName);
    }

    @Override
    protected String getCachedFilePath(String recordKey) {
        return AudioCacheManager.getInstance().getCacheFilePath(fileEntry.fileName);
    }

    @Override
    protected void clearCache(String recordKey) {
        // Builds cachePath + fileName + separator, a directory-style path, and passes it to
        // deleteFile, which hands it to the temporary file cache.
        AudioCacheManager.getInstance().deleteFile(new File(
                AudioCacheManager.getInstance().getCachePath() + fileEntry.fileName +
                        File.separator));
    }

    @Override
    protected String getCacheDir() {
        return AudioCacheManager.getInstance().getCachePath();
    }


}
