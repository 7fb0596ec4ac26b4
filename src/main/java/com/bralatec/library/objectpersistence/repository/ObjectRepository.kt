/*
 * Stores objects as JSON strings in a StringRepository. In the main process it also keeps an
 * in-memory value cache and per-key LiveData that mirror the last value read or written.
 * getWithStatus returns a cached instance of the requested type or decodes from storage, and
 * passes each successful result to updateCache. put serializes and stores first, then updates the
 * caches. Other processes bypass both caches and go straight to storage. Status codes returned: 0
 * success, -102 nothing stored, -3 decoding threw, -1 serialization threw, otherwise whatever
 * storage returns.
 */
package com.bralatec.library.objectpersistence.repository

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.MutableLiveData
import com.bralatec.library.objectpersistence.process.ObjectLiveData
import com.bralatec.library.objectpersistence.utils.CallerLocator
import com.bralatec.library.objectpersistence.utils.JsonUtils
import com.bralatec.library.objectpersistence.utils.LiveDataCacheStatus
import com.bralatec.library.objectpersistence.utils.VersionedLiveData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import com.bralatec.library.objectpersistence.utils.isMainProcess
import com.bralatec.library.objectpersistence.utils.runAsync
import com.bralatec.library.objectpersistence.utils.throwIfEnabled

/**
 * 线程安全的对象仓库，使用 String(json) 作为底层存储仓库
 */
internal class ObjectRepository private constructor(
    private val context: Context,
    private val storage: StringRepository,
    private val maxValueCount: Int
) {
    /**
     * One VersionedLiveData per prefixed key, wrapped with its last access time;
     * removeExpiredLiveData drops entries that are stale and unobserved.
     */
    private val liveDataCache = ConcurrentHashMap<String, LiveDataCacheStatus<Any?>>()
    /**
     * Last decoded or written object per prefixed key; null is never stored, a null result removes
     * the key instead.
     */
    private val valueCache = ConcurrentHashMap<String, Any>()
    /**
     * Serializes getOrCreateLiveData against cleanup, so the lookup-then-insert does not
     * interleave with the expiry sweep.
     */
    private val lock = ReentrantLock()
    /**
     * Volatile because callers of scheduleCheck read these while the async cleanup task writes
     * them.
     */
    @Volatile
    private var checkScheduled = false
    @Volatile
    private var lastCheckTime = 0L

    /**
     * Looking up through touchLiveData refreshes the access time, so every lookup, including those
     * from updateCache, postpones expiry.
     */
    private fun findLiveData(key: String): VersionedLiveData<Any?>? {
        val cache = liveDataCache[key]
        cache?.let { return it.touchLiveData() }
        return null
    }

    // 获取或创建LiveData
    private fun getOrCreateLiveData(key: String): MutableLiveData<Any?> {
        lock.withLock {
            // A newly created LiveData starts with no value and is registered before returning, so
            // a following updateCache can find it.
            return findLiveData(key) ?: VersionedLiveData<Any?>().also { liveDataCache[key] = LiveDataCacheStatus(it) }
        }
    }

    // 清理过期对象
    private fun cleanup() {
        lock.withLock {
            removeExpiredLiveData()
            trimValueCache()
        }
    }

    // 清理过期的缓存
    private fun removeExpiredLiveData() {
        // The ConcurrentHashMap iterator allows removal while iterating; isValid also refreshes
        // the timestamp of observed entries.
        val iterator = liveDataCache.iterator()
        while (iterator.hasNext()) {
            val status = iterator.next().value
            if (!status.isValid()) {
                iterator.remove()
            }
        }
    }

    // 管理 value 缓存的数量
    private fun trimValueCache() {
        var currentSize = valueCache.size

        val iterator = valueCache.entries.iterator()
        // Removes entries in the map's iteration order until the size reaches maxValueCount; e.g.
        // 13 entries with a maximum of 10 drops the first three iterated.
        while (iterator.hasNext() && currentSize > maxValueCount) {
            iterator.next()
            --currentSize
            iterator.remove()
        }
    }

    // 泛型方法获取值
    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> getWithStatus(key: String, isNeedEncrypt: Boolean, type: Class<T>): Pair<Int, T?> {
        val cacheKey = buildKey(key, isNeedEncrypt)
        // Non-main processes neither read nor update the caches.
        if (!context.isMainProcess()) {
            return loadFromStorage(cacheKey, isNeedEncrypt, type)
        }
        val cachedValue = valueCache[cacheKey]
        // A cached value of another class counts as a miss and falls back to decoding from
        // storage.
        val result = if (cachedValue != null && type.isInstance(cachedValue)) {
            0 to type.cast(cachedValue) as T?
        } else {
            loadFromStorage(cacheKey, isNeedEncrypt, type)
        }

        // Only status 0 is cached; a 0 with a null value removes the key and pushes null to any
        // LiveData.
        if (result.first == 0) {
            updateCache(cacheKey, result.second)
        }
        return result
    }


    // 获取 LiveData
    fun <T : Any?> getLiveData(key: String, isNeedEncrypt: Boolean, type: Class<T>): LiveData<T?> {
        if (!context.isMainProcess()) {
            // The loader re-runs getWithStatus, which in this process always reads storage.
            return ObjectLiveData(context, key) {
                getWithStatus(key, isNeedEncrypt, type).second
            }
        }
        val cacheKey = buildKey(key, isNeedEncrypt)
        // Must run before getWithStatus below so that updateCache finds this LiveData and pushes
        // the loaded value into it.
        val liveData = getOrCreateLiveData(cacheKey)

        // 优先检查 LiveData 缓存
        val existed = liveData.value?.let { type.isInstance(it) } == true
        if (!existed) {
            if (CallerLocator.isEnable) {
                Log.d(TAG, "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: getLiveData $key $isNeedEncrypt")
            }
            getWithStatus(key, isNeedEncrypt, type)
        }

        // Each call returns a new mapped LiveData; values of another class show up as null.
        return liveData.map { cacheValue ->
            if (type.isInstance(cacheValue)) {
                @Suppress("UNCHECKED_CAST")
                type.cast(cacheValue) as T
            } else {
                null
            }
        }
    }

    // 泛型方法存储值
    fun <T : Any?> put(key: String, isNeedEncrypt: Boolean, obj: T?): Int {
        val cacheKey = buildKey(key, isNeedEncrypt)
        // 子进程只执行存储操作
        if (!context.isMainProcess()) {
            // Returns the storage status without touching any cache.
            return serializeAndStore(cacheKey, isNeedEncrypt, obj)
        }

        // 这里不能假设同步的返回就可以立刻访问到新的数据
        val putResult = serializeAndStore(cacheKey, isNeedEncrypt, obj)
        // 更新缓存
        updateCache(cacheKey, obj)
        // Caches were updated regardless of putResult, so main-process readers see obj at once.
        return putResult
    }

    private fun updateCache(cacheKey: String, obj: Any?) {
        if (CallerLocator.isEnable) {
            Log.d(TAG, "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: updateCache $cacheKey $obj")
        }

        if (obj == null) {
            valueCache.remove(cacheKey)
        } else if (valueCache[cacheKey] != obj) {
            valueCache[cacheKey] = obj
        }

        // Only an existing LiveData is updated, and only if its value differs; setValueOnMain sets
        // directly on the main thread and posts otherwise.
        findLiveData(cacheKey)
            ?.takeIf {
                it.value != obj
            }
            ?.setValueOnMain(obj)

        // Only non-null values trigger a cleanup check.
        obj?.let { scheduleCheck() }
    }

    private fun <T : Any?> loadFromStorage(cacheKey: String, isNeedEncrypt: Boolean, cls: Class<T>): Pair<Int, T?> {
        val stored = readJson(cacheKey, isNeedEncrypt)
        return try {
            // A missing string yields -102; a decoder returning null still yields status 0 with a
            // null value.
            stored.second?.let {
                // 解码
                val value = JsonUtils.fromJson(it, cls)
                0 to value
            } ?: run {
                Pair(-102, null)
            }
        } catch (e: Exception) {
            // 从本地数据结构化失败
            throwIfEnabled { e }
            Pair(-3, null)
        }
    }


    /**
     * Returns the status from putString, or -1 if an exception escapes.
     */
    private fun <T : Any?> serializeAndStore(cacheKey: String, isNeedEncrypt: Boolean, obj: T?): Int = try {
        val json = JsonUtils.toJson(obj)
        if (CallerLocator.isEnable) {
            Log.d(TAG, "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: toJson $cacheKey $json")
        }
        storeJson(cacheKey, isNeedEncrypt, json)
    } catch (e: Exception) {
        // 序列化失败
        throwIfEnabled { e }
        -1
    }

    private fun buildKey(key: String, isNeedEncrypt: Boolean): String {
        // e.g. key "profile" becomes "jsonCache-profile"; isNeedEncrypt does not change the
        // result.
        return "$PREFIX$key"
    }

    // 从底层仓库读取json
    private fun readJson(key: String, isNeedEncrypt: Boolean): Pair<Int, String?> {
        return storage.getString(key, isNeedEncrypt)
    }

    // 将json存储到底层仓库
    private fun storeJson(key: String, isNeedEncrypt: Boolean, json: String): Int {
        return storage.putString(key, json, isNeedEncrypt)
    }

    // 调度清理任务
    private fun scheduleCheck() {
        // lastCheckTime starts at 0, so the first call always schedules; afterwards calls within
        // 30000 ms of the end of the last cleanup do nothing.
        if (!checkScheduled && System.currentTimeMillis() - lastCheckTime > CHECK_DURATION) {
            checkScheduled = true
            runAsync("ObjectRepository-checkCache") {
                cleanup()
                checkScheduled = false
                lastCheckTime = System.currentTimeMillis()
            }
        }
    }

    companion object Factory {

        private const val TAG = "objectpersistence"
        private const val PREFIX = "jsonCache-"
        private const val CHECK_DURATION = 30000L

        @Volatile
        private var instance: ObjectRepository? = null

        /**
         * Double-checked singleton: the context and maxValueCount of the first call are kept, and
         * later arguments are ignored.
         */
        fun getInstance(context: Context, maxValueCount: Int = 10): ObjectRepository {
            return instance ?: synchronized(this) {
                instance ?: ObjectRepository(context, StringRepository.factory.getInstance(context), maxValueCount).also { instance = it }
            }
        }

    }

}
