/*
 * Process-wide cache for audio playlists under a hidden .audiocache folder inside the app's
 * default directory. Two helper caches share that folder and are created lazily on first use.
 * M3u8CacheManager answers lookups, names and paths for stored playlists, while TsCacheManager
 * receives files handed over for deletion. The private constructor makes getInstance the only way
 * to reach it.
 */
package com.baidu.netdisk.tv.audio.preload;

import android.text.TextUtils;

import com.baidu.netdisk.base.storage.config.DefaultDirectory;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.preload.M3u8CacheManager;
import com.baidu.netdisk.preload.TsCacheManager;

import java.io.File;

public class AudioCacheManager {

    private String cachePath;
    private volatile static AudioCacheManager instance;
    protected File cacheDir;//缓存目录

    private M3u8CacheManager diskCache;
    private TsCacheManager tempFileCache;

    private String playingKey;//当前正在播放的key

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static AudioCacheManager getInstance() {
        if (instance == null) {
            synchronized (AudioCacheManager.class) {
                if (instance == null) {
                    instance = new AudioCacheManager();
                }
            }
        }
        return instance;
    }

    private AudioCacheManager() {
        // The path ends with a separator, so callers append a file name directly, e.g.
        // getCachePath() + "temp.bn".
        cachePath = DefaultDirectory.getDefaultDirectory(
                BaseApplication.getAppContext())
                + File.separator + ".audiocache" + File.separator;
        cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * Built on the first call from isCached, storeFile, touchFile, getCacheFileName or
     * getCacheFilePath rather than in the constructor.
     */
    private void ensureDiskCache() {
        if (diskCache == null) {
            diskCache = new M3u8CacheManager(104857600, cachePath);
        }
    }

    public boolean isCached(String playkey) {
        ensureDiskCache();
        return diskCache.isCacheValid(playkey, true);
    }

    public void storeFile(File playkey) {
        ensureDiskCache();
        diskCache.addFile(playkey);
    }

    public void touchFile(File path){
        ensureDiskCache();
        diskCache.removeFile(path);
    }

    /**
     * 判断该cacheKey是否与正在播放的key不同
     */
    public boolean isDifferentFromPlaying(String cacheKey) {
        // An empty key always counts as different. While playingKey is null, every non-empty key
        // counts as different as well.
        return TextUtils.isEmpty(cacheKey) || !cacheKey.equals(playingKey);
    }

    /**
     * 将文件交给临时文件缓存处理
     */
    public void deleteFile(File key) {
        ensureFileCache();
        tempFileCache.addFile(key);
    }

    private void ensureFileCache(){
        if(tempFileCache == null){
            tempFileCache = new TsCacheManager(104857600, cachePath);
        }
    }

    public String getCacheFileName(String playkey){
        ensureDiskCache();
        return diskCache.getM3u8FileName(playkey);
    }

    public String getCacheFilePath(String playkey){
        ensureDiskCache();
        return diskCache.getM3u8Path(playkey);
    }

}
