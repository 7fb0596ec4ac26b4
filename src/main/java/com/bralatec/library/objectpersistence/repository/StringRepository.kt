/*
 * Stores single strings by key with optional encryption, returning a status code with each read,
 * through one process-wide instance. Outside the main process, get and put go to the main process
 * through callProvider with PersistenceMethodHandler bundles, giving -5 when no Bundle comes back.
 * In the main process, reads try stringCache, then a per-key FileStringStore in dir, decrypting
 * when asked; writes encrypt, store, cache the plaintext and notify observers. Caching a non-null
 * value may start a background trim, at most one queued at a time and none within 30 seconds of
 * the last, that evicts from both the string cache and the store map.
 */
package com.bralatec.library.objectpersistence.repository

import android.content.Context
import com.bralatec.library.objectpersistence.encrypt.StringEncryptor
import com.bralatec.library.objectpersistence.persistence.FileStringStore
import com.bralatec.library.objectpersistence.persistence.IStringLocal
import com.bralatec.library.objectpersistence.process.PersistenceMethodHandler
import com.bralatec.library.objectpersistence.process.notifyObservers
import com.bralatec.library.objectpersistence.utils.SizeUtils2
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import com.bralatec.library.objectpersistence.process.callProvider
import com.bralatec.library.objectpersistence.process.resultInt
import com.bralatec.library.objectpersistence.process.resultString
import com.bralatec.library.objectpersistence.utils.isMainProcess
import com.bralatec.library.objectpersistence.utils.runAsync

/**
 * The constructor is private; instances come only from factory.getInstance.
 */
class StringRepository private constructor(
    private val context: Context,
    private val dir: File,
    private val maxCacheSize: Long
) : IStringRepository {

    companion object {
        @Volatile
        private var instance: StringRepository? = null
        val factory = StringRepositoryFactory()
    }

    // 加密管理器
    private val encryptor = StringEncryptor(dir.absolutePath)
    // 字符串内存缓存（仅主进程）
    private val stringCache = ConcurrentHashMap<String, String>()
    // 本地存储（仅主进程）
    private val localStores = ConcurrentHashMap<String, IStringLocal>()
    // 锁
    private val lock = ReentrantLock()

    // 缓存是否正在检查
    @Volatile
    private var cacheCheckPending = false

    /**
     * 读取数据
     *
     * @param key 键
     * @param needEncrypt 当前键值对是否需要加解密
     */
    fun getString(key: String, needEncrypt: Boolean): Pair<Int, String?> {
        // 若执行进程不为主进程
        if (!context.isMainProcess()) {
            // 跨进程获取数据
            val bundle = callProvider(
                context, IStringRepository::class.java, "get",
                PersistenceMethodHandler.requestFactory.createGetBundle(key, needEncrypt)
            )
            // A null provider reply gives code -5 with a null string.
            return (if (bundle != null) bundle.resultInt else -5) to
                    (if (bundle != null) bundle.resultString else null)
        }
        // The same key names both the cache entry and the entry in the file store; for example,
        // "k" with true gives "stringCache-k-true".
        val cacheKey = buildCacheKey(key, needEncrypt)
        val cached = stringCache[cacheKey]
        // 获取数据
        val result = if (cached != null) 0 to cached
        else readFromLocal(cacheKey, needEncrypt)
        // Only results with code 0 are cached, and a cache hit counts as code 0 and is cached
        // again.
        if (result.first == 0) {
            cacheString(cacheKey, result.second)
        }
        return result
    }

    /**
     * 存储数据
     *
     * @param key 键
     * @param value 值
     * @param needEncrypt 当前键值对是否需要加解密
     */
    fun putString(key: String, value: String, needEncrypt: Boolean): Int {
        // 若执行进程不为主进程
        if (!context.isMainProcess()) {
            // 跨进程存储数据
            val bundle = callProvider(
                context, IStringRepository::class.java, "put",
                PersistenceMethodHandler.requestFactory.createPutBundle(key, value, needEncrypt)
            )
            // A null provider reply gives -5.
            return if (bundle != null) bundle.resultInt else -5
        }
        val cacheKey = buildCacheKey(key, needEncrypt)
        // 写入本地
        val result = writeToLocal(cacheKey, value, needEncrypt)
        // 存入内存缓存
        cacheString(cacheKey, value)
        // 持久变更通知
        notifyObservers(context, key)
        // The store's code is returned, but the value is cached and observers notified whatever
        // that code is.
        return result
    }

    /**
     * 缓存数据
     */
    private fun cacheString(key: String, value: String?) {
        if (value == null) {
            // 空值移除
            stringCache.remove(key)
        } else {
            // An equal value is not written again.
            if (stringCache[key] != value) {
                // 缓存value
                stringCache[key] = value
            }
        }
        if (value != null) {
            // 执行缓存数据检查/处理
            scheduleCacheCheck()
        }
    }

    /**
     * 构建缓存key
     */
    private fun buildCacheKey(key: String, needEncrypt: Boolean): String {
        // needEncrypt is in the key, so the encrypted and plain forms of one key never share an
        // entry.
        return "stringCache" + "-" + key + "-" + needEncrypt
    }

    private fun readFromLocal(key: String, needEncrypt: Boolean): Pair<Int, String?> {
        // A null string comes back unchanged with its code; otherwise the code is kept and only
        // the string is decrypted.
        val result = getLocalStore(key).getString(key)
        if (!needEncrypt) {
            // 无需加解密，直接返回本地读取结果
            return result
        }
        // 解密返回
        val encrypted =  result.second ?: return result
        return result.first to encryptor.decrypt(encrypted)
    }

    private fun writeToLocal(key: String, value: String, needEncrypt: Boolean): Int {
        // Only the store gets ciphertext; putString caches the plaintext value.
        val payload = if (needEncrypt) {
            encryptor.encrypt(value)
        } else {
            value
        }
        return getLocalStore(key).putString(key, payload)
    }

    private fun getLocalStore(key: String): IStringLocal {
        lock.withLock {
            // One FileStringStore per cache key, all in the same dir; creating it under the lock
            // keeps two callers from making separate stores for one key.
            return localStores.getOrPut(key) {
                FileStringStore(dir)
            }
        }
    }

    /**
     * The string cache is trimmed first, then the store map, both under one lock.
     */
    private fun trimCacheLocked() {
        lock.withLock {
            evictStringCache()
            evictLocalStores()
        }
    }

    /**
     * Sizes come from each store's cacheBytes, and a removed store is made anew by getLocalStore
     * the next time its key is used.
     */
    private fun evictLocalStores() {
        var total = 0L
        for (store in localStores.values) {
            total += store.cacheBytes
        }
        val iterator = localStores.iterator()
        while (iterator.hasNext() && total > maxCacheSize) {
            val entry = iterator.next()
            total -= entry.value.cacheBytes
            iterator.remove()
        }
    }

    /**
     * The same rule as evictLocalStores, with sizes from estimateStringBytes; removal follows
     * ConcurrentHashMap iteration order.
     */
    private fun evictStringCache() {
        var total = 0L
        // 遍历value
        for (value in stringCache.values) {
            // 获取value的size
            total += SizeUtils2.estimateStringBytes(value)
        }
        val iterator = stringCache.iterator()
        // 当前缓存容量大于最大缓存容量，移除超出
        while (iterator.hasNext() && total > maxCacheSize) {
            total -= SizeUtils2.estimateStringBytes(iterator.next().value)
            iterator.remove()
        }
    }

    /**
     * Starts at 0, so the first call is never held back by the 30 second window.
     */
    @Volatile
    private var lastCheckTime = 0L

    /**
     * For example, if the last trim ended at 100 s, a call at 120 s returns early, and one at 131
     * s starts a trim.
     */
    private fun scheduleCacheCheck() {
        // 对当前缓存是否正在处理
        // 上次检查时间间隔在30秒以内
        if (cacheCheckPending || System.currentTimeMillis() - lastCheckTime <= 30 * 1000L) {
            return
        }
        cacheCheckPending = true
        runAsync(
            name = "StringRepository-checkCache"
        ) {
            trimCacheLocked()
            cacheCheckPending = false
            // Recorded when the trim ends, so the 30 seconds count from its end, not its start.
            lastCheckTime = System.currentTimeMillis()
        }
    }

    /**
     * 构造工厂类
     */
    class StringRepositoryFactory {
        /**
         * The default is 3 MiB; context and maxCacheSize count only on the first call.
         */
        fun getInstance(context: Context, maxCacheSize : Long = 3 * 1024L * 1024L): StringRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // 获取文件持久化存的文件夹
                        val appContext = context.applicationContext
                        // A private app directory from the caller's context; the encryptor and all
                        // FileStringStores use it.
                        val cacheDir = context.getDir("peanut_objectpersistence", Context.MODE_PRIVATE)
                        instance = StringRepository(appContext, cacheDir, maxCacheSize)
                    }
                }
            }
            return instance!!
        }
    }
}
