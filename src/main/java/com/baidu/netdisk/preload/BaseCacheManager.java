/*
 * Tracks entries under one cache directory against a byte limit and evicts the entries with the
 * oldest timestamps when a new file would push the total past that limit. The constructor creates
 * the directory and starts a task that measures the existing entries the subclass accepts through
 * isCacheFile and records their last-modified times. fileTimestamps and the atomic cacheSize are
 * the shared state that addFile, removeFile and eviction keep in step. addFile forgets any earlier
 * record of the file, lets the subclass trimCache when over the limit, evicts the oldest entries
 * until the file fits, and then records it with the current time.
 */
package com.baidu.netdisk.preload;

import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.statistics.PeriodicReportTask;

import java.io.File;
import java.io.FileFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseCacheManager {
    private static final String TAG = "BaseCacheManager";
    protected final String cachePath;

    protected final File cacheDir;

    /**
     * The limit is in the same unit as calculateSize, which sums File.length() byte counts.
     */
    protected final int maxCacheSize;

    /**
     * Maps each tracked entry, a file or a directory, to the time that decides eviction order. It
     * is a synchronized map because the startup scan and the callers may run on different threads.
     */
    protected Map<File, Long> fileTimestamps;

    protected AtomicInteger cacheSize;

    public BaseCacheManager(int maxCacheSize, String cachePath) {
        this.maxCacheSize = maxCacheSize;
        this.cachePath = cachePath;

        cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        fileTimestamps = Collections.synchronizedMap(new HashMap<File, Long>());
        // Starts at 0. The scan task started next replaces it with the measured total when it
        // runs, overwriting any change that addFile or removeFile made before then.
        cacheSize = new AtomicInteger(0);

        // 初始化时计算当前缓存大小并映射缓存文件及其时间戳
        new PeriodicReportTask("BaseCacheManager_calculateCacheSizeAndFillUsageMap") {

            @Override
            public void performExecute() {
                calculateCacheSize();
            }
        }.start();
    }

    /**
     * Rebuilds the total from disk: each entry the subclass accepts is measured and its
     * lastModified is put into fileTimestamps, so entries already mapped take the disk time. When
     * listFiles returns null, nothing changes.
     */
    private void calculateCacheSize() {
        File[] files = cacheDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return isCacheFile(pathname);
            }
        });

        if (files != null) {
            int totalSize = 0;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                totalSize += calculateSize(file);
                // 将文件及其时间戳映射起来
                fileTimestamps.put(file, file.lastModified());
            }
            cacheSize.set(totalSize);
        }
    }

    /**
     * Returns a file's length, or for a directory the sum of all nested file lengths. Example: a
     * directory holding a 300-byte file and a subdirectory with a 200-byte file gives 500.
     */
    private int calculateSize(File fileOrDir) {
        if (!fileOrDir.isDirectory()) {
            return (int) fileOrDir.length();
        } else {
            File[] children = fileOrDir.listFiles();
            int size = 0;
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        size += calculateSize(child);
                    } else {
                        size += child.length();
                    }
                }
            }
            return size;
        }

    }

    public void addFile(File file) {
        // 已跟踪的文件先移出映射，避免被当作最旧文件删除
        removeFile(file);
        int fileSize = calculateSize(file);
        // 检查缓存大小是否超过最大缓存大小
        if (cacheSize.get() + fileSize > maxCacheSize) {
            // trimCache lets the subclass free space its own way before the oldest-first eviction;
            // M3u8CacheManager deletes expired files, while TsCacheManager does nothing.
            trimCache();
        }
        // 删除旧文件，以确保有足够空间来存储新文件
        ensureSpace(fileSize);

        // 将新文件添加到缓存文件夹中
        if (!fileTimestamps.containsKey(file)) {
            cacheSize.addAndGet(fileSize);
        }
        fileTimestamps.put(file, System.currentTimeMillis()); // 添加新文件及其当前时间戳

    }

    /**
     * Evicts the oldest tracked entries until cacheSize plus fileSize fits within maxCacheSize, or
     * until nothing is tracked. Example with a limit of 1000, cacheSize 900 and a 300-byte file:
     * 1200 > 1000, so a 250-byte oldest entry is evicted, leaving 650, and 950 then fits. A file
     * larger than the limit empties the whole map and is then added anyway.
     */
    protected void ensureSpace(int fileSize) {
        // 如果缓存大小加上新文件大小仍然超过最大缓存大小，则删除旧文件
        int cacheSizeInt = cacheSize.get();

        while (cacheSizeInt + fileSize > maxCacheSize) {
            int removeSize = evictOldest();
            // -1 means the map is empty, so there is nothing left to evict.
            if (removeSize == -1) {
                break;
            }
            // Subtracts the freed bytes and reloads the current total, which also picks up changes
            // made by other threads.
            cacheSizeInt = cacheSize.addAndGet(removeSize * -1);

        }
    }

    /**
     * 删除最旧的文件
     *
     * @Return 返回删除文件的大小
     */
    private int evictOldest() {
        Logger2.d(TAG, getClass().getSimpleName() + "缓存空间不够，删除文件");
        // 找到最旧的文件并删除
        if (fileTimestamps.isEmpty()) {
            return -1;
        }
        File oldestFile = null;
        long oldestTimestamp = 0;
        Set<Map.Entry<File, Long>> entries = fileTimestamps.entrySet();
        // Iterating the entry set of a synchronizedMap requires holding the map's own monitor, so
        // a concurrent put or remove cannot disturb the scan.
        synchronized (fileTimestamps) {
            for (Map.Entry<File, Long> entry : entries) {
                // Linear search for the smallest timestamp. On a tie, the first entry met in
                // HashMap iteration order wins.
                if (oldestFile == null) {
                    oldestFile = entry.getKey();
                    oldestTimestamp = entry.getValue().longValue();
                } else {
                    long value = entry.getValue().longValue();
                    if (value < oldestTimestamp) {
                        oldestFile = entry.getKey();
                        oldestTimestamp = value;
                    }
                }
            }
        }
        int reduceSize=0;
        if (oldestFile != null) {
            // A file already gone from disk is dropped from the map and the cache size is
            // recalculated from disk; it frees 0, so the loop tries again.
            if (oldestFile.exists()) {
                reduceSize = calculateSize(oldestFile);
                // The size is measured before deleting, because afterwards the length would read
                // 0.
                delete(oldestFile);
                fileTimestamps.remove(oldestFile); // 更新文件时间戳的映射
            } else {
                // 该文件已经被删除
                fileTimestamps.remove(oldestFile); // 更新文件时间戳的映射
                calculateCacheSize();
            }
        }
        return reduceSize;
    }

    // 删除文件或者文件夹及其子文件
    protected void delete(File file) {
        // Deletes depth first, children before the directory itself, because File.delete does not
        // remove a non-empty directory. Failed deletes are ignored.
        Logger2.i(TAG, "delete:" + file.getPath());
        if (!file.isDirectory()) {
            file.delete();
            return;
        }

        // 递归删除子目录和子文件
        File[] files = file.listFiles();
        if (files != null) {
            for (File fileItem : files) {
                if (fileItem.isDirectory()) {
                    delete(fileItem);
                } else {
                    fileItem.delete();
                }
            }
        }

        // 最后删除当前目录
        file.delete();
    }

    /**
     * Forgets a tracked entry and subtracts its current size on disk. An entry missing from disk
     * returns early and stays in the map, and an untracked file is measured but leaves the counts
     * unchanged.
     */
    public void removeFile(File file) {
        if (!file.exists()) {
            return;
        }
        int fileSize = calculateSize(file);
        if (fileTimestamps.containsKey(file)) {
            fileTimestamps.remove(file);

            cacheSize.addAndGet(fileSize * -1);

            Logger2.d(TAG, "remove file :" + cacheSize
                    .get());
        }
    }

    /**
     * addFile calls this when the new file would exceed the limit, before the oldest-first
     * eviction.
     */
    protected abstract void trimCache();

    /**
     * Decides which children of the cache directory the startup scan tracks.
     */
    protected abstract boolean isCacheFile(File file);
}
