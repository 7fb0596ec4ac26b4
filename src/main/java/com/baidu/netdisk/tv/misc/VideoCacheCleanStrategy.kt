/*
 * Chooses which cached video folders to delete. Subdirectories of the cache path are sorted oldest
 * first. They are then walked newest first while their file sizes are summed, and the newest
 * folders are kept up to a byte limit. Every other folder is returned with all its contents,
 * listed bottom-up so that files come before the directory holding them.
 */
package com.baidu.netdisk.tv.misc

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.v
import java.io.File

@Tag("VideoCacheCleanStrategy")
class VideoCacheCleanStrategy : ICacheManagementService.ICacheCleanStrategy {

    override fun selectFilesToClean(cachePath: File): List<File> {
        // listFiles gives null when the path is not a readable directory, and then nothing is
        // cleaned.
        val fileList = cachePath.listFiles()?: return arrayListOf()
        var reserveBytes = 0L
        // Plain files directly under the cache path are dropped here, so they are never selected
        // for cleaning.
        val allCacheDir = fileList.asSequence()
            .filterNotNull()
            // 保留文件夹
            .filter { it.isDirectory }
            // 最后修改时间升序，因此，时间越小越早被删除
            .toList().sortedWith(FileModifiedTimeComparator())
        if (KernelLog.isDebugMode()) {
            "All cache folders(${allCacheDir.size}): ${allCacheDir.map {
                "\n" + it.path + "-${formatSize(it.length())}-" + it.lastModified()
            }}".v()
        }
        // The sequence is lazy, so for each folder map adds its size before takeWhile tests the
        // total. With folders of 30MB and 25MB, the first keeps the total at 30MB and is kept. The
        // second brings it to 55MB, which is over 52428800 bytes, so the walk stops. That folder
        // is not kept, but the logged reserved size still counts it.
        val remainCloneCache = allCacheDir.asReversed().asSequence()
            // 最后修改时间降序，因此，时间越大越早进入遍历序列
            .map { dir ->
                reserveBytes += dir.walkBottomUp().filter { it.isFile }
                    .map { it.length() }.sum()
                dir
            }
            // 从最新的文件夹开始，累加文件大小，直到保留文件大小超过上限（50MB），就停止累加
            .takeWhile { reserveBytes <= 52428800L }.toList()
        "Reserved file size: ${formatSize(reserveBytes)}, file count: ${remainCloneCache.size}".d()
        // Every folder not in the kept prefix is old, and contains compares File paths.
        val oldCloneCache = allCacheDir.filter { !remainCloneCache.contains(it) }
        val fileToRemove = mutableListOf<File>()
        oldCloneCache.forEach { dir ->
            fileToRemove += dir.walkBottomUp()
        }
        return fileToRemove
    }

    private fun formatSize(bytes: Long?): String {
        val size = bytes ?: 0L
        return when {
            // For example, 1536 bytes formats as 1.50KB; the thresholds are 1024 and 1048576
            // bytes.
            size >= 1024 * 1024 -> String.format("%.2fMB", size / 1024f / 1024f)
            size >= 1024 -> "%.2fKB".format(size / 1024f)
            else -> "${size}B".format(size)
        }
    }
}
