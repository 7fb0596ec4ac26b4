/*
 * Process-wide key-value store behind a lazily created singleton; FastOpenStatistics keeps its
 * live entries here under per-tag keys.
 */
package com.torsavio.monitor.fastopen

import com.torsavio.kotlin.extension.Logger
import java.util.concurrent.ConcurrentHashMap

class StatisticsCache private constructor() {
    companion object {
        /**
         * Held in the companion, so every caller of getInstance reaches the same map.
         */
        private val store = ConcurrentHashMap<String, Any?>()

        @Volatile
        private var instance: StatisticsCache? = null

        @JvmStatic
        fun getInstance(): StatisticsCache {
            // Double-checked locking: the volatile field makes the unlocked read see a finished
            // instance, and the second check under the lock keeps two threads from each creating
            // one.
            return instance ?: synchronized(this) {
                instance ?: StatisticsCache().also { instance = it }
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
                // With logging off, a failed cast is swallowed and defValue is returned; with it
                // on, the exception propagates.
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
