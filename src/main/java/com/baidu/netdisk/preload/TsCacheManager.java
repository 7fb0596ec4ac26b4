/*
 * Keeps a size-limited cache of ts segment directories, using BaseCacheManager's oldest-first
 * eviction with no extra trimming. An entry is a directory whose only child is a directory with a
 * name ending in _0.
 */
package com.baidu.netdisk.preload;

import com.baidu.netdisk.kernel.logging.Logger2;

import java.io.File;

/**
 * ts文件缓存管理类
 */
public class TsCacheManager extends BaseCacheManager {

    public TsCacheManager(int maxCacheSize, String cachePath) {
        super(maxCacheSize, cachePath);
    }

    @Override
    protected boolean isCacheFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children.length == 1) {
                File child = children[0];
                // 仅含一个以 _0 结尾的子目录时视为缓存目录
                Logger2.d("TsCacheManager", child.getName());
                return child.isDirectory() && child.getName().endsWith("_0");
            }
        }
        return false;
    }

    @Override
    protected void trimCache() {
        // Ts 缓存不做额外清理
    }
}
