/*
 * Chooses audio cache files to delete so that at most 50 MB of cache folders stay. Top-level
 * subfolders, sorted by FileModifiedTimeComparator, are summed from the end of that order, and the
 * remaining folders are returned with all their contents.
 */
package com.baidu.netdisk.tv.audio.misc

import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.tv.misc.FileModifiedTimeComparator
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.v
import java.io.File

@Tag("AudioCacheCleanStrategy")
class AudioCacheCleanStrategy : ICacheManagementService.ICacheCleanStrategy {

    /**
     * 音频缓存文件清理的逻辑为：
     * 目录排序之后，从列表末尾开始保留不超过50MB的缓存目录，其他的都删除。
     */
    companion object {
        /*缓存保留的最大值，50MB*/
        private const val SIZE_LIMIT = 1024L * 1024L * 50L
    }

    override fun selectFilesToClean(cachePath: File): List<File> {
        // A null listing, such as for a missing path, means nothing is cleaned.
        val cacheFilesTree = cachePath.listFiles() ?: return ArrayList()
        // List<File>为缓存路径下最外层的目录
        val cacheFiles = cacheFilesTree.asSequence()
            .filterNotNull()
            .filter { it.isDirectory }
            .toList()
            .sortedWith(FileModifiedTimeComparator())
        if (Logger2.isDebugMode()) {
            "All cache folders(${cacheFiles.size}): ${cacheFiles.map { "\n${it.path}-${it.length().formatSize()}-${it.lastModified()}" }}".v()
        }
        var reserveSize = 0L

        /**
         * 从排序后列表的末尾开始累计文件夹大小
         */
        val reserved = cacheFiles.asReversed().asSequence().map { file ->
            reserveSize += file.walkBottomUp().filter { it.isFile }.map { it.length() }.sum()
            file
        }.takeWhile { reserveSize <= SIZE_LIMIT }.toList()

        "Reserved file size: ${reserveSize.formatSize()}, file count: ${reserved.size}".d()

        // walkBottomUp yields each folder's contents before the folder itself.
        return cacheFiles.filter { !reserved.contains(it) }.flatMap { it.walkBottomUp() }
    }

    /**
     * Null counts as zero; 1536 gives 1.50KB.
     */
    private fun Long?.formatSize(): String {
        return (this ?: 0L).let {
            when {
                it >= 1024 * 1024 -> {
                    "%.2fMB".format(it / 1024f / 1024)
                }
                it >= 1024 -> {
                    "%.2fKB".format(it / 1024f)
                }
                else -> {
                    "${it}B".format(it)
                }
            }
        }
    }
}
