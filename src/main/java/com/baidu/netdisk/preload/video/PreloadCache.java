/*
 * Process-wide singleton that owns the video preload directory and lazily builds three
 * size-limited managers over it. An M3u8CacheManager handles playlist and path lookups, a
 * TsCacheManager handles block directories, and an ImageCache sits under a "preview" subfolder.
 * Every public method except getCachePath and isNewUrl first makes sure its manager exists, then
 * delegates a single call to it. The managers are created on first use, not in the constructor, so
 * getInstance is the only setup callers need.
 */
package com.baidu.netdisk.preload.video;

import android.text.TextUtils;

import com.baidu.netdisk.preload.ImageCache;
import com.baidu.netdisk.preload.M3u8CacheManager;
import com.baidu.netdisk.preload.TsCacheManager;

import java.io.File;

/**
 * 视频预加载用的缓存类
 */
public class PreloadCache {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static PreloadCache instance;
    private M3u8CacheManager diskCache;
    private TsCacheManager blockCache;
    private ImageCache previewCache;
    protected File cacheDir;
    private final String cachePath;
    private String lastUrl;

    public static PreloadCache getInstance() {
        if (instance == null) {
            synchronized (PreloadCache.class) {
                if (instance == null) {
                    instance = new PreloadCache();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the cache path once and creates the directory, with any parent directories, if it
     * is missing.
     */
    private PreloadCache() {
        cachePath = new VideoCachePath().getPath();
        cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * isCached, isPreloaded, isExpired, isFull and isComplete each pass their string unchanged to
     * one M3u8CacheManager check: hasHdCache, isHdCacheValid, has720pCache, has480pCache and
     * has360pCache respectively.
     */
    public boolean isCached(String realUrl) {
        initDiskCache();
        return diskCache.hasHdCache(realUrl);
    }

    public boolean isPreloaded(String md5) {
        initDiskCache();
        return diskCache.isHdCacheValid(md5);
    }

    public boolean isExpired(String md5) {
        initDiskCache();
        return diskCache.has720pCache(md5);
    }

    public boolean isFull(String realUrl) {
        initDiskCache();
        return diskCache.has480pCache(realUrl);
    }

    public boolean isComplete(String realUrl) {
        initDiskCache();
        return diskCache.has360pCache(realUrl);
    }

    /**
     * 获取完整的m3u8文件绝对路径
     */
    public String getM3u8Path(String key) {
        // The path getters each use a different M3u8CacheManager lookup. getM3u8Path uses
        // getM3u8Path, getTsPath uses get1080M3u8Path, getKeyPath uses get720pM3u8Path,
        // getSegmentPath uses get480pM3u8Path, getIndexPath uses get360pM3u8Path, getBlockPath
        // uses getHdM3u8Path and getFilePath uses getPrM3u8Path.
        initDiskCache();
        return diskCache.getM3u8Path(key);
    }

    /**
     * 获取当前的ts文件的完整路径
     */
    public String getTsPath(String key) {
        initDiskCache();
        return diskCache.get1080M3u8Path(key);
    }

    /**
     * 获取当前密钥文件路径
     */
    public String getKeyPath(String key) {
        initDiskCache();
        return diskCache.get720pM3u8Path(key);
    }

    /**
     * 获取ts文件保存目录
     */
    public String getSegmentPath(String key) {
        initDiskCache();
        return diskCache.get480pM3u8Path(key);
    }

    /**
     * 获取播放索引路径
     */
    public String getIndexPath(String key) {
        initDiskCache();
        return diskCache.get360pM3u8Path(key);
    }

    /**
     * 获取分块文件存放路径
     */
    public String getBlockPath(String key) {
        initDiskCache();
        return diskCache.getHdM3u8Path(key);
    }

    /**
     * 获取对应的文件路径
     */
    public String getFilePath(String key) {
        initDiskCache();
        return diskCache.getPrM3u8Path(key);
    }

    public void clearDiskFile(File realPath) {
        initDiskCache();
        // Calls the same addFile method that clearBlockFile and clearPreviewFile call on their own
        // managers; removeDiskFile calls removeFile instead.
        diskCache.addFile(realPath);
    }

    public void removeDiskFile(File md5Dir) {
        initDiskCache();
        diskCache.removeFile(md5Dir);
    }

    public boolean hasCachedFile(String key) {
        initDiskCache();
        return diskCache.isPrCacheValid(key);
    }

    /**
     * 判断当前的地址与上一次请求的地址是否不同
     */
    public boolean isNewUrl(String prevUrl) {
        // Returns true for an empty or null prevUrl, and otherwise whenever it differs from
        // lastUrl. equals is called on prevUrl, so a null lastUrl simply counts as different.
        if (TextUtils.isEmpty(prevUrl) || !prevUrl.equals(lastUrl)) {
            return true;
        }
        return false;
    }

    public void clearBlockFile(File md5Dir) {
        initBlockCache();
        blockCache.addFile(md5Dir);
    }

    private void initDiskCache() {
        if (null == diskCache) {
            // Each manager is capped at 1024 * 1024 * 100 = 104,857,600 bytes. The m3u8 and block
            // managers share the root cachePath.
            diskCache = new M3u8CacheManager(1024 * 1024 * 100, cachePath);
        }
    }

    private void initBlockCache() {
        if (null == blockCache) {
            blockCache = new TsCacheManager(1024 * 1024 * 100, cachePath);
        }
    }

    private void initPreviewCache() {
        if (null == previewCache) {
            // The preview path is built by plain string concatenation, so a root of "/c/" yields
            // "/c/preview/".
            previewCache = new ImageCache(1024 * 1024 * 100, cachePath + "preview" + File.separator);
        }
    }

    public void clearPreviewFile(File md5Dir) {
        initPreviewCache();
        previewCache.addFile(md5Dir);
    }

    /**
     * 获取单个预览文件路径
     */
    public String getPreviewPath(int index, String path) {
        initPreviewCache();
        return previewCache.getBigImagePath(index, path);
    }

    /**
     * 获取预览文件保存路径
     */
    public String getPreviewFilePath(String md5) {
        initPreviewCache();
        return previewCache.getImageDir(md5);
    }

    /**
     * 获取预览小图
     */
    public String getPreviewBlock(int previewPosition, int index, String path) {
        initPreviewCache();
        return previewCache.getSmallImagePath(previewPosition, index, path);
    }

    /**
     * 获取预览段缓存目录
     */
    public String getPreviewSegment(int previewPosition, String path) {
        initPreviewCache();
        return previewCache.getBigDirPath(previewPosition, path);
    }

}
