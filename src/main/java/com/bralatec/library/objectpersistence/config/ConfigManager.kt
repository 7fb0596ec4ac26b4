/*
 * Keeps one PersistentConfig per persistence key in a process-wide singleton and batches their
 * writes: commitAsync schedules a single delayed commit through ConfigCommitHandler, and
 * commitPending writes every dirty config, clears the committing flag and re-checks for changes
 * made meanwhile.
 */
package com.bralatec.library.objectpersistence.config

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import com.bralatec.library.objectpersistence.utils.CallerLocator

internal class ConfigManager private constructor(private val context: Context) {

    companion object {

        @Volatile
        private var instance: ConfigManager? = null

        /**
         * Shared by every instance; serializes getConfig so a key is never loaded twice.
         */
        private val lock = ReentrantLock()

        fun getInstance(context: Context): ConfigManager {
            return instance ?: synchronized(ConfigManager::class.java) {
                instance ?: ConfigManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    private val configs: ConcurrentHashMap<String, PersistentConfig> = ConcurrentHashMap()
    private val committing = AtomicBoolean(false)

    private val commitHandler: ConfigCommitHandler by lazy {
        ConfigCommitHandler(context, this)
    }

    /**
     *  给定某 PersistenceKey 创建对应的PersistentConfig
     */
    fun getConfig(key: String): PersistentConfig {
        // The first request for a key builds the config and loads its disk data before caching it;
        // later requests return the cached object.
        lock.lock()
        try {
            val persistentConfig = configs[key]
            if (persistentConfig != null) {
                return persistentConfig
            }
            return PersistentConfig(context, key, this).apply {
                loadFromDisk()
            }.also {
                configs[key] = it
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Schedules only when no commit is in flight and some config is dirty, and sets committing
     * only if the handler accepted the message.
     */
    fun commitAsync() {
        if (!committing.get() && hasConfigChange()) {
            if (commitHandler.scheduleCommit()) {
                committing.set(true)
            } else if (CallerLocator.isEnable) {
                Log.d(
                    "objectpersistence",
                    "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}" +
                        ": asyncCommit ignore handler contains update message"
                )
            }
        } else if (CallerLocator.isEnable) {
            Log.d(
                "objectpersistence",
                "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}" +
                    ": asyncCommit ignore isSync=${committing.get()} hasConfigChange=${hasConfigChange()}"
            )
        }
    }

    /**
     * Stops at the first dirty config; with no configs it returns false.
     */
    private fun hasConfigChange(): Boolean {
        configs.entries.forEach {
            if (it.value.hasUnsyncedChanges()) {
                return true
            }
        }
        return false
    }

    fun commitPending() {
        configs.entries.forEach {
            if (it.value.hasUnsyncedChanges()) {
                it.value.commit(context)
            }
        }
        // Cleared before the re-check: commitAsync calls made during the loop, including each
        // commit's own, found committing true and returned, so this call schedules another round
        // if anything is still dirty.
        committing.set(false)
        commitAsync()
    }
}
