/*
 * Owns the cache root directory and the map of registered business caches. It runs size
 * calculation, full and minor cleaning, and storage queries. The root is resolved once, on first
 * use. registerBiz creates a subdirectory per type and records a CacheBiz, which
 * MinorCleanCacheTask reads to decide what to keep. Size and clean requests check the root
 * synchronously, answering through the callback on early exits, and otherwise hand the work to a
 * PeriodicReportTask subclass.
 */
package com.baidu.netdisk.tv.cachemanagement

import android.os.Environment
import android.os.StatFs
import android.text.TextUtils

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.permission.IPermission
import com.baidu.netdisk.platform.permission.PermissionManager
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService.ICacheCleanStrategy
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.Tag

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 缓存管理器
 */
@Tag("CacheManager")
class CacheManager {

    /**
     * Resolved only once, so a storage permission granted later does not move the root until a new
     * CacheManager is created.
     */
    private val cacheRootLazy = lazy {
        val result = resolveCacheRoot()
        d("Cache root: $result")
        result
    }

    private val cacheRoot: String?
        get() = cacheRootLazy.value

    /**
     * A concurrent map lets MinorCleanCacheTask iterate its values while registrations are added,
     * without a ConcurrentModificationException.
     */
    internal val cacheTypeMap = ConcurrentHashMap<String, CacheBiz>()

    /**
     * 注册业务缓存，注册后才会成立业务缓存目录
     */
    fun registerBiz(bizType: String, strategy: ICacheCleanStrategy?) {
        // Empty types and a missing root are dropped silently. Registering the same type again
        // replaces its CacheBiz, which discards any lock set on the old one.
        if (bizType.isEmpty()) {
            return
        }
        if (cacheRoot.isNullOrEmpty()) {
            return
        }
        // For example, type "images" becomes "<root>/images". MinorCleanCacheTask compares this
        // exact string with listed child paths.
        val bizCache = "$cacheRoot/$bizType"
        val bizFile = File(bizCache)
        if (!bizFile.exists()) {
            // The CacheBiz is stored whether or not mkdirs succeeds.
            bizFile.mkdirs()
        }
        cacheTypeMap[bizType] = CacheBiz(bizType, bizCache, strategy)
        d("Cache biz $bizType registered: $bizCache")
    }

    /**
     * 获取业务缓存目录路径，未注册时返回null
     * @param bizType 业务类型
     * @return 业务缓存目录路径
     */
    fun getBizCachePath(bizType: String): String? {
        val bizCache = cacheTypeMap[bizType]
        if (bizCache == null) {
            d("Cache type $bizType not registered!")
        }
        return bizCache?.path.also {
            d("Cache biz $bizType path: $it")
        }
    }

    /**
     * 获取缓存大小
     * 在计算结束后回调缓存大小，0表示计算失败
     */
    fun calculateCacheSize(result: (Long) -> Unit) {
        // No root, a missing root and a non-directory root all report 0, so 0 also covers a failed
        // calculation.
        cacheRoot?.let {
            if (!isPathExists(it)) {
                result(0L)
                return
            }

            val file = File(it)
            if (!file.isDirectory) { //根目录不是文件夹
                result(0L)
                return
            }
            CalculateCacheTask(file, result).start()
        } ?: result(0L)
    }

    /**
     * 清除未注册的缓存目录，再逐个执行业务缓存的次要清理，不阻塞
     */
    fun cleanCacheDirs() {
        cacheRoot?.let {
            if (!isPathExists(it)) {
                return
            }
            MinorCleanCacheTask(it, this).start()
        }
    }

    /**
     * 清空全部缓存，完成后回调true，失败就回调false
     */
    fun clearCache(function: ((Boolean) -> Unit)?) {
        // A missing root, or no root at all, counts as already clean and reports true; a root that
        // is a plain file reports false.
        cacheRoot?.let {
            if (!isPathExists(it)) {
                function?.invoke(true)
                return
            }

            val file = File(it)
            if (!file.isDirectory) { //根目录不是文件夹
                function?.invoke(false)
                return
            }

            FullCleanCacheTask(file, function).start()
        } ?: run {
            function?.invoke(true)
        }
    }

    /**
     * 锁定业务缓存
     * @param type 业务类型
     */
    fun lockBiz(type: String) {
        cacheTypeMap[type]?.lock()
    }

    /**
     * 解锁业务缓存
     */
    fun unlockBiz(type: String) {
        cacheTypeMap[type]?.unlock()
    }

    /**
     * 确定缓存根目录
     */
    private fun resolveCacheRoot(): String? {
        // External storage is used only with storage permission and mounted media; otherwise the
        // application's dataDir is used.
        if(hasStoragePermission() && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()){
            if(!TextUtils.isEmpty(Environment.getExternalStorageDirectory()?.absolutePath)){
                return "${Environment.getExternalStorageDirectory()}/AcmeDriveTv/.cache"
            }
        }
        // The check is on Environment.getDataDirectory, but the returned path is built from the
        // application's dataDir.
        if(!TextUtils.isEmpty(Environment.getDataDirectory().path)){
            return AppContextHolder.getApplicationContext().applicationInfo.dataDir + "/.cache"
        } else {
            return null
        }
    }

    /**
     * SD卡权限检查
     */
    fun hasStoragePermission(): Boolean {
        return PermissionManager.getInstance().checkPermission(
            AppContextHolder.getApplicationContext(),
            IPermission.STORAGE_PERMISSION
        )
    }

    private fun isPathExists(path: String?): Boolean {
        path ?: return false
        val file = File(path)
        return file.exists()
    }

    /**
     * 获取sd卡存储状态
     * 回调参数：可用空间, 总空间
     */
    fun queryStorageStats(result: (Long, Long) -> Unit) {
        // The callback runs inside the task's performExecute, not on the calling thread.
        object : PeriodicReportTask("read_storage") {
            override fun performExecute() {
                val (available, total) = readStorageStats()
                result(available, total)
            }

        }.start()
    }

    private fun readStorageStats(): Pair<Long, Long> {
        try {
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                val sdcardDir = Environment.getExternalStorageDirectory()
                val sf = StatFs(sdcardDir.path)
                val blockSize: Long = sf.blockSizeLong
                val blockCount: Long = sf.blockCountLong
                val availCount: Long = sf.availableBlocksLong
                // Byte counts are block counts times block size; for example, 262144 available
                // blocks of 4096 bytes gives 1073741824 bytes available.
                return Pair(availCount * blockSize, blockCount * blockSize)
            } else return Pair(0, 0)
        } catch (e: Exception) {
            // Unmounted media or any exception, such as StatFs failing on the path, yields (0, 0).
            return Pair(0, 0)
        }
    }

    /**
     * 是否低内存
     * @return 是否低内存
     */
    fun isLowMemory(): Boolean {
        val (available, total) = readStorageStats()
        val ext = hasStoragePermission()
        // All three conditions must hold, so with storage permission the result is always false.
        // Without permission, 800 MB available out of 3 GB total is low, and so is (0, 0) from
        // unmounted media.
        return if (!ext && available <= 1073741824L && total < 4294967296L) {
            d("Ext: $ext, Available: ${formatSize(available)}, total: ${formatSize(total)}, is low mem")
            true
        } else {
            d("Ext: $ext, Available: ${formatSize(available)}, total: ${formatSize(total)}, not low mem")
            false
        }
    }
}
