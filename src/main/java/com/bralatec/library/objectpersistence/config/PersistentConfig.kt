/*
 * Holds one persistence key's string map in memory and saves it as a single JSON string through
 * StringRepository. In the main process, putString and remove update the map, bump dataVersion and
 * either commit on the calling thread or ask ConfigManager for a deferred commit; other processes
 * forward every IConfig call to the main process through callProvider. A commit writes whenever
 * syncedVersion lags dataVersion.
 */
package com.bralatec.library.objectpersistence.config

import android.content.Context
import android.util.Log
import com.google.gson.reflect.TypeToken
import com.torsavio.united.json.efficiency.EfficiencyJsonTools
import com.bralatec.library.objectpersistence.process.ConfigMethodHandler
import com.bralatec.library.objectpersistence.repository.StringRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import com.bralatec.library.objectpersistence.process.callProvider
import com.bralatec.library.objectpersistence.process.resultString
import com.bralatec.library.objectpersistence.utils.CallerLocator
import com.bralatec.library.objectpersistence.utils.isMainProcess
import com.bralatec.library.objectpersistence.utils.throwIfEnabled

internal class PersistentConfig(
    private val context: Context,
    private val persistenceKey: String,
    private val configManager: ConfigManager
) : IConfig {

    /**
     * Used only in the main process; other processes never fill or read it.
     */
    private val map = ConcurrentHashMap<String, String>()

    private val syncLock: ReentrantLock = ReentrantLock()

    /**
     * Bumped on each local put or remove; syncedVersion holds the last value written, and the two
     * differing means unsaved changes.
     */
    private val dataVersion = AtomicInteger(0)

    private val syncedVersion = AtomicInteger(0)

    override fun isOnMainThread(): Boolean {
        return super.isOnMainThread()
    }

    /**
     * Skipped outside the main process. Entries parsed from disk are merged into the map rather
     * than replacing it, and a null or empty stored string loads nothing.
     */
    fun loadFromDisk() {
        if (!context.isMainProcess()) {
            return
        }
        val typeToken = object : TypeToken<Map<String, String>>() {}.type
        val value = StringRepository.factory.getInstance(context)
            .getString(persistenceKey, true).second
        if (value.isNullOrEmpty()) {
            return
        }
        try {
            val map = EfficiencyJsonTools.fromJson<Map<String, String>>(value, typeToken)
            this.map.putAll(map)
        } catch (e: Throwable) {
            // With CallerLocator enabled, bad JSON throws; otherwise a deferred commit is
            // requested through commitSync instead.
            if (CallerLocator.isEnable) {
                throw IllegalArgumentException("value={$value} is illegal", e)
            } else {
                commitSync(context = context, commitNow = false)
            }
        }
    }

    override fun putString(key: String, value: String, commitNow: Boolean) {
        // Forwarded calls return without touching the local map or versions.
        if (!context.isMainProcess()) {
            callProvider(
                context,
                IConfig::class.java,
                "putString",
                ConfigMethodHandler.createPutStringRequest(persistenceKey, key, value, commitNow)
            )
            return
        }
        map[key] = value
        dataVersion.incrementAndGet()
        commitSync(context, commitNow)
    }

    override fun getString(key: String): String? {
        if (!context.isMainProcess()) {
            val bundle = callProvider(
                context,
                IConfig::class.java,
                "getString",
                ConfigMethodHandler.createGetStringRequest(persistenceKey, key)
            )
            // Null when the provider gives back no bundle.
            return bundle?.let {
                it.resultString
            }
        }
        return map[key]
    }

    override fun remove(key: String, commitNow: Boolean) {
        if (!context.isMainProcess()) {
            callProvider(
                context,
                IConfig::class.java,
                "remove",
                ConfigMethodHandler.createRemoveRequest(persistenceKey, key, commitNow)
            )
            return
        }
        map.remove(key)
        dataVersion.incrementAndGet()
        commitSync(context, commitNow)
    }

    override fun commit(context: Context) {
        if (!context.isMainProcess()) {
            callProvider(
                context,
                IConfig::class.java,
                "commit",
                ConfigMethodHandler.createCommitRequest(persistenceKey)
            )
            return
        }
        // Because of tryLock, a thread that finds a sync already running skips it instead of
        // waiting.
        if (syncLock.tryLock()) {
            try {
                sync()
            } finally {
                syncLock.unlock()
            }
        }
        // Runs even after a skipped or finished sync, so changes still unsaved are picked up by a
        // scheduled commit.
        configManager.commitAsync()
    }

    fun hasUnsyncedChanges(): Boolean {
        return syncedVersion.get() != dataVersion.get()
    }

    private fun commitSync(context: Context, commitNow: Boolean) {
        if (CallerLocator.isEnable) {
            Log.d(
                "objectpersistence",
                "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}" +
                    ": commitSync persistenceKey=$persistenceKey context=$context dataVersion=${dataVersion.get()}"
            )
        }
        // With commitNow, the write happens on the calling thread, with a warning logged on the
        // main thread when CallerLocator is enabled; otherwise the write waits for ConfigManager's
        // delayed batch.
        if (commitNow) {
            if (CallerLocator.isEnable && isOnMainThread()) {
                if (CallerLocator.isEnable) {
                    Log.e(
                        "objectpersistence",
                        "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}" +
                            ": commitSync in ui thread may create anr"
                    )
                }
            }
            commit(context)
        } else {
            configManager.commitAsync()
        }
    }

    private fun sync() {
        // The version is recorded before serializing, so a put or remove that lands during the
        // write leaves the versions unequal and the loop writes again; e.g. data 3, synced 1 sets
        // synced to 3, and a put raising data to 4 mid-write triggers a second pass.
        while (syncedVersion.get() != dataVersion.get()) {
            syncedVersion.set(dataVersion.get())
            try {
                val value = EfficiencyJsonTools.toJson(map)
                StringRepository.factory.getInstance(context).putString(persistenceKey, value, true)
            } catch (e: Throwable) {
                throwIfEnabled {
                    e
                }
            }
        }
    }

    override fun toString(): String {
        return "$persistenceKey-${super.toString()}"
    }
}
