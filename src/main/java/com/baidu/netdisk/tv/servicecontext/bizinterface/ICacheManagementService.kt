/*
 * Contract for a keyed cache manager. Each business first registers its key, optionally with a
 * strategy that picks which files to delete. It can then look up paths, set size limits, clear
 * single entries or whole caches, and watch cleaning progress and sizes through callbacks.
 */
package com.baidu.netdisk.tv.servicecontext.bizinterface

import com.baidu.netdisk.tv.servicecontext.IApplicationService
import java.io.File

interface ICacheManagementService : IApplicationService {
    fun getCachePath(key: String): String?

    fun setCacheLimit(absolutePath: String, limitMB: Long)

    /**
     * The callback defaults to null, so callers may leave it out.
     */
    fun cacheFullClean(callback: ((Boolean) -> Unit)? = null)

    fun setCleanProgressCallback(callback: (MBSize: Long) -> Unit)

    fun setCacheSizeCallback(callback: (current: Long, limit: Long) -> Unit)

    fun clearCacheEntry(key: String)

    fun removeCacheEntry(key: String)

    fun clearCache()

    fun isCacheCleaning(): Boolean

    fun isCacheEnabled(): Boolean

    fun registerCacheBusiness(key: String, sortStrategy: ICacheCleanStrategy? = null)

    interface ICacheCleanStrategy {
        // 返回指定目录内需要被清理的文件列表
        fun selectFilesToClean(cacheDir: File): List<File>
    }
}
