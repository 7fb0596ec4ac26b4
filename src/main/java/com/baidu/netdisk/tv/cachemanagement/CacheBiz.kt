/*
 * Frees space in one registered business cache directory. CacheManager creates one per type, and
 * MinorCleanCacheTask calls cleanMinor on each. The lock flag makes cleanMinor skip the directory
 * and report 0 bytes. Without a strategy, the files come from a bottom-up walk. The method returns
 * the bytes freed.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService.ICacheCleanStrategy
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.i
import com.torsavio.kotlin.extension.v
import com.torsavio.kotlin.extension.w
import com.torsavio.kotlin.extension.Tag

import java.io.File

@Tag("CacheBiz")
internal class CacheBiz(
    private val type: String,
    val path: String,
    private val strategy: ICacheCleanStrategy?
) {

    /**
     * Volatile so that a lock set on one thread is seen by a cleaning task that reads the flag on
     * another thread.
     */
    @Volatile
    private var locked = false

    fun lock() {
        locked = true
        i("Cache biz $type is locked!")
    }

    fun unlock() {
        locked = false
        i("Cache biz $type is unlocked!")
    }

    fun cleanMinor(): Long {
        if (locked) {
            d("Cache biz $type has been locked, abort minor cleaning")
            return 0
        }
        d("Start minor clean for biz $type")
        // With no strategy, every entry under the directory is chosen, and children come before
        // their parent, so a directory is reached after its contents.
        val files = (strategy ?: WalkBottomUpCleanStrategy()).selectFilesToClean(toFile())
        if (KernelLog.isDebug()) {
            v("Files to delete(${files.size}): ${files.map {
                "\n${it.path}-${formatSize(it.length())}-${it.lastModified()}"
            }}")
        }
        try {
            var cleanedSize = 0L
            files.forEach {
                val size = it.length()
                val result = it.delete()
                // The length is read before deleting. A file counts as freed if delete succeeded
                // or it no longer exists, so deleting a 2048-byte file adds 2048. Any exception
                // discards the running total and returns 0.
                if (result || !it.exists()) {
                    cleanedSize += size
                }
            }
            d("Minor clean for biz $type finished, cleaned ${formatSize(cleanedSize)}")
            return cleanedSize
        } catch (e: Exception) {
            w("Minor clean for biz $type got an exception: ${e(e.message)}")
            return 0
        }
    }

    private fun toFile() = File(path)

    /**
     * 默认清理策略
     */
    class WalkBottomUpCleanStrategy : ICacheCleanStrategy {

        override fun selectFilesToClean(cachePath: File): List<File> {
            return cachePath.walkBottomUp().toList()
        }
    }
}
