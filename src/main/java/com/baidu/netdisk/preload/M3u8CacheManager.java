/*
 * Manages a cache of m3u8 playlist files named by a file id plus a quality suffix, on top of
 * BaseCacheManager's size tracking. Every non-directory child of the cache directory counts as an
 * entry. trimCache deletes entries whose last-modified time is more than four hours old. The name
 * getters build file names from the id, and the path getters put cachePath in front of them. The
 * validity checks combine the two to test that a file exists and, when asked, that it is still
 * within the four-hour window.
 */
package com.baidu.netdisk.preload;

import android.text.TextUtils;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.File;
import java.io.FileFilter;

public class M3u8CacheManager extends BaseCacheManager {

    public M3u8CacheManager(int maxCacheSize, String cachePath) {
        super(maxCacheSize, cachePath);
    }

    @Override
    protected boolean isCacheFile(File file) {
        // Directories are ignored, both in the startup scan and in expiry trimming.
        return !file.isDirectory();
    }

    @Override
    protected void trimCache() {
        removeExpiredFiles();
    }

    /**
     * Example: a file last modified five hours ago is 18,000,000 ms old, which is above
     * 14,400,000, so it is dropped from the map, its length is subtracted from cacheSize and the
     * file is deleted. A file from three hours ago stays.
     */
    private void removeExpiredFiles() {
        File[] files = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return isCacheFile(pathname);
            }
        });

        if (files != null) {
            for (File file : files) {
                // 超过 4 小时视为过期
                if (System.currentTimeMillis() - file.lastModified() > 14400000L) {
                    fileTimestamps.remove(file);
                    // The length is read before the delete, because afterwards it would be 0.
                    int fileSize = (int) file.length();
                    cacheSize.addAndGet(-fileSize);
                    Logger2.d("M3u8CacheManager", "文件已过期，移除， cacheSize:" + cacheSize.get());
                    file.delete();
                }
            }
        }
    }

    /**
     * A null or empty fid yields null instead of a name, and every name getter in this class
     * follows the same rule.
     */
    public String getM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + ".m3u8";
    }

    public String get1080M3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_1080_new.m3u8";
    }

    public String getHdM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_hd.m3u8";
    }

    /**
     * PR 分辨率缓存文件名
     *
     * @param fid fsid
     * @return _pr.m3u8 文件名
     */
    public String getPrM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_pr.m3u8";
    }

    /**
     * 720p 缓存文件名
     *
     * @param fid fsid
     * @return _720p.m3u8 文件名
     */
    public String get720pM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_720p.m3u8";
    }

    /**
     * 480p 缓存文件名
     *
     * @param fid fsid
     * @return _480p.m3u8 文件名
     */
    public String get480pM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_480p.m3u8";
    }

    /**
     * 360p 缓存文件名
     *
     * @param fid fsid
     * @return _360p.m3u8 文件名
     */
    public String get360pM3u8FileName(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        return fid + "_360p.m3u8";
    }

    /**
     * 检查缓存是否有效（checkExpired 为 true 时还要求未过期）
     *
     * @param fid fsid
     * @return 缓存是否有效
     */
    public boolean isCacheValid(String fid, boolean checkExpired) {
        return isFileValid(fid, getM3u8FileName(fid), checkExpired);
    }

    public boolean isFileValid(String fid, String fileName, boolean checkExpired) {
        if (TextUtils.isEmpty(fid)) {
            return false;
        }

        // Plain concatenation, so cachePath must already end with a path separator for the file to
        // be inside the cache directory.
        File m3u8File = new File(cachePath + fileName);

        if (!m3u8File.exists()) {
            // 缓存文件不存在
            return false;
        }

        // With checkExpired set, the same four-hour age limit as trimming applies; without it,
        // only existence counts.
        if (checkExpired && (System.currentTimeMillis() - m3u8File.lastModified() > 14400000L)) {
            // 缓存已过期
            return false;
        }

        return true;
    }

    /**
     * 检查高清缓存是否存在且未过期
     *
     * @param fid fsid
     * @return 高清缓存有效则返回 true
     */
    public boolean isHdCacheValid(String fid) {
        return isFileValid(fid, getHdM3u8FileName(fid), true);
    }

    /**
     * 检查是否存在高清缓存文件（不校验过期）
     *
     * @param fid fsid
     * @return 是否存在高清 m3u8 文件
     */
    public boolean hasHdCache(String fid) {
        return isFileValid(fid, getHdM3u8FileName(fid), false);
    }

    /**
     * 检查 PR 分辨率缓存是否有效
     *
     * @param fid fsid
     * @return 缓存是否存在且未过期
     */
    public boolean isPrCacheValid(String fid) {
        return isFileValid(fid, getPrM3u8FileName(fid), true);
    }

    // --- 分辨率缓存检查（不校验过期） ---
    /**
     * 检查 720p 分辨率缓存是否存在
     */
    public boolean has720pCache(String fid) {
        return isFileValid(fid, get720pM3u8FileName(fid), false);
    }

    /**
     * 检查 480p 分辨率缓存是否存在
     */
    public boolean has480pCache(String fid) {
        return isFileValid(fid, get480pM3u8FileName(fid), false);
    }

    /**
     * 检查 360p 分辨率缓存是否存在
     */
    public boolean has360pCache(String fid) {
        return isFileValid(fid, get360pM3u8FileName(fid), false);
    }

    // --- 分辨率路径 Getter ---
    public String getM3u8Path(String fid) {
        // Unlike getPrM3u8Path, these path getters do not check fid, so an empty fid gives
        // cachePath followed by the text "null".
        return cachePath + getM3u8FileName(fid);
    }

    public String get1080M3u8Path(String fid) {
        return cachePath + get1080M3u8FileName(fid);
    }

    public String getHdM3u8Path(String fid) {
        return cachePath + getHdM3u8FileName(fid);
    }

    public String get720pM3u8Path(String fid) {
        return cachePath + get720pM3u8FileName(fid);
    }

    public String get480pM3u8Path(String fid) {
        return cachePath + get480pM3u8FileName(fid);
    }

    public String get360pM3u8Path(String fid) {
        return cachePath + get360pM3u8FileName(fid);
    }

    /**
     * 获取 PR 分辨率 m3u8 文件完整路径
     *
     * @param fid fsid
     * @return _pr.m3u8 完整路径
     */
    public String getPrM3u8Path(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return null;
        }
        // Builds the same name as getPrM3u8FileName, written inline.
        return cachePath + fid + "_pr.m3u8";
    }
}
