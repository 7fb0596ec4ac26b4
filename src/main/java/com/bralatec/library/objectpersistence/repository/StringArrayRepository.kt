/*
 * Stores lists of strings under a primary key and a second key, with optional per-item encryption,
 * through one process-wide instance. Outside the main process, reads and writes are sent to the
 * main process through callProvider with ListMethodHandler requests. In the main process they go
 * to StringListStore and to an in-memory cache keyed by primary key, second key and order. Each
 * local write reloads both order variants into the cache and then notifies observers of the raw
 * key. Each non-null cache store may start a background trim that drops entries while their
 * estimated bytes exceed maxCacheSize.
 */
package com.bralatec.library.objectpersistence.repository

import android.content.Context
import com.bralatec.library.objectpersistence.encrypt.StringEncryptor
import com.bralatec.library.objectpersistence.persistence.StringListStore
import com.bralatec.library.objectpersistence.process.ListMethodHandler
import com.bralatec.library.objectpersistence.process.notifyObservers
import com.bralatec.library.objectpersistence.utils.SizeUtils2
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import com.bralatec.library.objectpersistence.process.callProvider
import com.bralatec.library.objectpersistence.process.resultStringList
import com.bralatec.library.objectpersistence.utils.isMainProcess
import com.bralatec.library.objectpersistence.utils.runAsync
import com.bralatec.library.objectpersistence.utils.CallerLocator

/**
 * The constructor is private; instances come only from factory.getInstance.
 */
class StringArrayRepository private constructor(
    private val context: Context,
    private val store: StringListStore,
    private val encryptor: StringEncryptor,
    private val maxCacheSize: Long
) : IStringArrayRepository {

    companion object {
        /**
         * Volatile so the factory's double-checked locking sees a fully built instance.
         */
        @Volatile
        private var instance: StringArrayRepository? = null
        val factory = StringArrayRepositoryFactory()
    }

    /**
     * Holds plaintext lists, after decryption, keyed by buildCacheKey.
     */
    private val listCache = ConcurrentHashMap<String, List<String>>()
    /**
     * Guards only the trim; reads and writes of listCache do not take it.
     */
    private val lock = ReentrantLock()
    // 是否执行检查/处理缓存
    @Volatile
    private var cacheCheckPending = false

    /**
     * 读取对应key对应的列表
     */
    fun getStrings(rawPrimaryKey: String, secondKey: String, needEncrypt: Boolean, reverseOrder: Boolean): List<String>? {
        // Outside the main process, the local cache is never used, and a null provider reply gives
        // null.
        if (!context.isMainProcess()) {
            val bundle = callProvider(
                context, IStringArrayRepository::class.java, "get", ListMethodHandler
                    .createGetRequest(rawPrimaryKey, secondKey, needEncrypt, reverseOrder)
            ) ?: return null
            return bundle.resultStringList
        }
        return loadStrings(rawPrimaryKey, secondKey, needEncrypt, reverseOrder, true)
    }

    /**
     * 从缓存或真实数据源读取数据
     */
    private fun loadStrings(rawPrimaryKey: String, secondKey: String, needEncrypt: Boolean, reverseOrder: Boolean, usingCache: Boolean) : List<String>? {
        // needEncrypt becomes part of the key, so "a" with encryption is stored as "a-true" and
        // kept apart from "a-false".
        val primaryKey = buildPrimaryKey(rawPrimaryKey, needEncrypt)
        // Example: primary "a-true", second "b", reverseOrder false gives "a-false" style key
        // "a-true-b-false".
        val cacheKey = buildCacheKey(primaryKey, secondKey, reverseOrder)
        var list = listCache[cacheKey]
        // With usingCache false, the store is always read, even when the cache holds an entry.
        if (list == null || !usingCache) {
            val strings = store.getStrings(primaryKey, secondKey, reverseOrder)
            // Null items are dropped before decryption, a null store result gives a null list, and
            // the result is closed afterwards if it is Closeable.
            list = strings?.asSequence()
                ?.filterNotNull()
                ?.map { item ->
                    if (needEncrypt) encryptor.decrypt(item)
                    else item
                }
                ?.toList()
            (strings as? Closeable)?.close()
        }
        // Runs on cache hits too, so each read may schedule a trim, and a null list removes the
        // entry.
        cacheStrings(cacheKey, list)
        return list
    }

    /**
     * 写入数据
     */
    fun putStrings(rawPrimaryKey: String, secondKey: String, values: List<String>, needEncrypt: Boolean, append: Boolean) {
        CallerLocator.callerLog { "put $rawPrimaryKey $secondKey ${values.joinToString()}" }
        // Forwarded writes do not touch this process's cache or notify from here.
        if (!context.isMainProcess()) {
            callProvider(
                context, IStringArrayRepository::class.java, "put", ListMethodHandler.createPutRequest(rawPrimaryKey, secondKey, values, needEncrypt, append)
            )
            return
        }
        val primaryKey = buildPrimaryKey(rawPrimaryKey, needEncrypt)
        // Each item is encrypted on its own before storing, so decryption in loadStrings also
        // works per item.
        val list = values.map {
            if (needEncrypt) encryptor.encrypt(it)
            else it
        }
        store.putStrings(primaryKey, secondKey, list, append)
        // 确保缓存最新
        loadStrings(rawPrimaryKey, secondKey, needEncrypt,  reverseOrder = true, usingCache = false)
        // Both the reversed and the forward order are reloaded past the cache, so either cached
        // order reflects the write.
        loadStrings(rawPrimaryKey, secondKey, needEncrypt, false, false)
        // Observers get the raw key, without the encryption suffix.
        notifyObservers(context, rawPrimaryKey)
    }

    /**
     * 加入到缓存
     */
    private fun cacheStrings(key: String, list: List<String>?) {
        // A null list removes the key, so a missing stored list leaves no stale entry.
        if (list == null) {
            listCache.remove(key)
        } else {
            // List equality is structural, so an equal list is not written again.
            if (list != listCache[key]) {
                listCache[key] = list
            }
        }
        if (list != null) {
            scheduleCacheCheck()
        }
    }

    /**
     * For example, "a-true", "b" and false give "a-true-b-false".
     */
    private fun buildCacheKey(primaryKey: String, secondKey: String, reverseOrder: Boolean): String {
        return "$primaryKey-$secondKey-$reverseOrder"
    }

    private fun buildPrimaryKey(rawPrimaryKey: String, needEncrypt: Boolean): String {
        return "$rawPrimaryKey-$needEncrypt"
    }

    private fun scheduleCacheCheck() {
        // While a trim is queued or running, further requests return here, and the flag clears
        // once the trim ends.
        if (cacheCheckPending) {
            // 已经在工作中
            return
        }
        cacheCheckPending = true
        // 子线程执行检查/处理超出缓存
        runAsync(
            name = "StringArrayRepository-checkCache"
        ) {
            trimCacheLocked()
            cacheCheckPending = false
        }
    }

    private fun trimCacheLocked() {
        // Holding the lock keeps two trims from running over the map at once.
        lock.withLock {
            evictOverflow()
        }
    }

    /**
     * 检查/处理缓存容量超出
     */
    private fun evictOverflow() {
        // Each string's estimate is cut to Int before summing, and the total is a Long.
        var total = 0L
        // 缓存的总大小
        for (entry in listCache) {
            val size = entry.value.sumOf { SizeUtils2.estimateStringBytes(it).toInt() }
            total += size
        }
        val iterator = listCache.iterator()
        // Entries are removed in ConcurrentHashMap iteration order, which follows neither
        // insertion nor use; for example, two 2 MB lists with a 3 MB limit give a 4 MB total, and
        // removing the first leaves 2 MB, so the loop stops.
        while (iterator.hasNext() && total > maxCacheSize) {
            val entry = iterator.next()
            val size = entry.value.sumOf { SizeUtils2.estimateStringBytes(it).toInt() }
            total -= size
            // 移除超出最大缓存容量的缓存
            iterator.remove()
        }
    }

    /**
     * 构造工厂类
     */
    class StringArrayRepositoryFactory {
        /**
         * The default is 3 MiB, 3145728 bytes; context and maxCacheSize count only on the first
         * call, and later values are ignored.
         */
        fun getInstance(context: Context, maxCacheSize : Long = 3 * 1024L * 1024L): StringArrayRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val appContext = context.applicationContext
                        val store = StringListStore(appContext)
                        // The encryptor is built on the app cache directory path.
                        val encryptor = StringEncryptor(appContext.cacheDir.absolutePath)
                        instance = StringArrayRepository(appContext, store, encryptor, maxCacheSize)
                    }
                }
            }
            return instance!!
        }
    }
}
