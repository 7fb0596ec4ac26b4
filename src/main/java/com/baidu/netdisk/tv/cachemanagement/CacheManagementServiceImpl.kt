/*
 * Implements the cache service interface by forwarding every call, except serviceName and
 * setCacheLimit, to one CacheManager. That manager is created on first use. setCacheLimit does not
 * use the manager; it starts a CleanOverrunDirTask directly.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService

internal class CacheManagementServiceImpl : ICacheManagementService {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls share a single CacheManager
     * and its registered map.
     */
    private val managerLazy = lazy {
        CacheManager()
    }
    private val manager: CacheManager
        get() = managerLazy.value

    override fun serviceName(): String = "cache_management"

    override fun registerCacheBusiness(
        type: String,
        strategy: ICacheManagementService.ICacheCleanStrategy?
    ) {
        manager.registerBiz(type, strategy)
    }

    override fun getCachePath(type: String): String? {
        return manager.getBizCachePath(type)
    }

    override fun setCleanProgressCallback(result: (Long) -> Unit) {
        manager.calculateCacheSize(result)
    }

    override fun cacheFullClean(function: ((Boolean) -> Unit)?) {
        manager.clearCache(function)
    }

    override fun clearCache() {
        manager.cleanCacheDirs()
    }

    /**
     * The result is the storage-permission check, so it is true whenever that permission is
     * granted.
     */
    override fun isCacheCleaning(): Boolean {
        return manager.hasStoragePermission()
    }

    override fun setCacheSizeCallback(result: (Long, Long) -> Unit) {
        manager.queryStorageStats(result)
    }

    /**
     * Sets the lock flag on the registered CacheBiz, so later minor cleans skip it; an
     * unregistered type is ignored.
     */
    override fun removeCacheEntry(type: String) {
        manager.lockBiz(type)
    }

    /**
     * Clears the lock flag on the registered CacheBiz; an unregistered type is ignored.
     */
    override fun clearCacheEntry(type: String) {
        manager.unlockBiz(type)
    }

    /**
     * Returns the low-storage test from CacheManager.isLowMemory.
     */
    override fun isCacheEnabled(): Boolean {
        return manager.isLowMemory()
    }

    override fun setCacheLimit(absolutePath: String, limit: Long) {
        CleanOverrunDirTask(absolutePath, limit).start()
    }
}
