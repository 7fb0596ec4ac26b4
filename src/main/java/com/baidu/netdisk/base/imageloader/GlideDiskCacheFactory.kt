/*
 * Builds Glide's disk LRU cache in a directory supplied by the cache-management service, and
 * supplies a strategy that picks which cached files to delete. The strategy lists every regular
 * file under the cache path, sorts them oldest first with LastModifiedComparator, keeps the newest
 * ones up to about 30 MB and returns all the others.
 */
package com.baidu.netdisk.base.imageloader

import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.v
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import java.io.File

class GlideDiskCacheFactory(
    diskCacheSize: Long
) : DiskLruCacheFactory({ getImageCacheDir() }, diskCacheSize) {

    class CleanStrategy : ICacheManagementService.ICacheCleanStrategy {
        companion object {
            private const val TV_RESERVED_IMAGE_CACHE = 30 * 1024 * 1024L
        }

        override fun selectFilesToClean(cachePath: File): List<File> {
            if (!cachePath.exists()) return arrayListOf()
            val cacheFiles = cachePath.walkBottomUp()
                .filterNotNull()
                .filter { !it.isDirectory }
                .toList()
                .sortedWith(LastModifiedComparator())
            if (KernelLog.isDebug()) {
                v("All cached files(${cacheFiles.size}): ${cacheFiles.map {
                    "\n${it.path}-${formatSize(it.length())}-${it.lastModified()}"
                }}")
            }

            var reservedFilesSize = 0L
            // 从后向前遍历，保留最新的文件
            val reservedFiles = cacheFiles.asReversed().asSequence().map {
                reservedFilesSize += it.length()
                it
            }.takeWhile {
                reservedFilesSize < TV_RESERVED_IMAGE_CACHE
            }.toList()
            d("Reserved file size: ${formatSize(reservedFilesSize)}, file count: ${reservedFiles.size}")

            return cacheFiles.filter {
                !reservedFiles.contains(it)
            }
        }

        private fun formatSize(size: Long?): String {
            val cacheSize = size ?: 0L
            return if (cacheSize < 1024) {
                String.format("${cacheSize}B", cacheSize)
            } else if (cacheSize < 1048576) {
                String.format("%.2fKB", cacheSize * 1f / 1024)
            } else {
                val size1M = 1024 * 1024 * 1f
                String.format("%.2fMB", cacheSize / size1M)
            }
        }
    }

    class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?) : Int {
            // A null file counts as time 0, so it sorts before any real file in this ascending
            // order.
            val o1Modified = o1?.lastModified() ?: 0L
            val o2Modified = o2?.lastModified() ?: 0L
            return o1Modified.compareTo(o2Modified)
        }
    }

    companion object {
        private fun getImageCacheDir(): File? {
            // This is null if no service is registered under this key or if the service gives no
            // path for glide_image.
            val cachePath = (ServiceRegistry.getServices()["cache_management"]
                    as? ICacheManagementService)?.getCachePath(
                "glide_image"
            )
            return cachePath?.let { File(it) }
        }
    }
}
