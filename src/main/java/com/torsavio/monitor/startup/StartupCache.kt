/*
 * Process-wide key-value store behind a lazily created singleton; AppStartupStatistics keeps the
 * launch start time and the startup entry here, so separate instances share them.
 */
package com.torsavio.monitor.startup

import com.torsavio.kotlin.extension.Logger
import java.util.concurrent.ConcurrentHashMap

class StartupCache private constructor() {
    companion object {
        /**
         * Lives in the companion, so every getInstance caller works on this single map.
         */
        private val store = ConcurrentHashMap<String, Any?>()

        @Volatile
        private var instance: StartupCache? = null

        @JvmStatic
        fun getInstance(): StartupCache {
            // The volatile field plus a second check inside the lock ensure that only one instance
            // is ever created, even when several threads race here.
            return instance ?: synchronized(this) {
                instance ?: StartupCache().also { instance = it }
            }
        }
    }

    fun put(key: String, value: Any?) {
        store[key] = value
    }

    fun <T> get(key: String?): T? {
        return get(key, null)
    }

    fun <T> get(key: String?, defValue: T?): T? {
        if (store.containsKey(key)) {
            try {
                @Suppress("UNCHECKED_CAST")
                return store[key] as T
            } catch (e: ClassCastException) {
                // A failed cast is rethrown only while logging is enabled; otherwise defValue is
                // returned.
                if (Logger.enable) {
                    throw e
                }
            }
        }
        return defValue
    }

    fun remove(key: String?) {
        store.remove(key)
    }
}
