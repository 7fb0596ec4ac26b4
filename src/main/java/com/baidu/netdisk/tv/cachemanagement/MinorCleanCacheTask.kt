/*
 * Prunes the cache root in two passes: first unregistered top-level entries are removed, then each
 * registered CacheBiz runs cleanMinor. A root that is a plain file is simply deleted.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.statistics.PeriodicReportTask

import java.io.File

class MinorCleanCacheTask(private val path: String, private val manager: CacheManager)
    : PeriodicReportTask("minor_clean_cache") {

    override fun performExecute() {
        val file = File(path)
        if (!file.isDirectory) {
            file.delete()
            return
        }
        //确定不被管理的缓存并清除
        val bizCaches = manager.cacheTypeMap.values.map {
            it.path
        }.toSet()
        file.listFiles()?.forEach {
            val itemPath = it?.path
            if (itemPath != null && itemPath !in bizCaches) {
                it.deleteRecursively()
            }
        }
        //然后逐个目录清理
        manager.cacheTypeMap.values.forEach {
            it.cleanMinor()
        }
    }
}
