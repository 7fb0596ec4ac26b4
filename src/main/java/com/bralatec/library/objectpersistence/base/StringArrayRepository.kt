/*
 * When a watched lifecycle owner reaches DESTROYED, this observer unregisters itself and queues a
 * cleanup on a single-thread executor. The cleanup runs under a lock. It closes and drops every
 * closeable entry whose ObservedValue has no observers, then removes plain values until valueCache
 * holds at most maxSize entries. The volatile scheduled flag skips queuing another cleanup while
 * one is pending.
 */
package com.bralatec.library.objectpersistence.base

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.bralatec.library.objectpersistence.utils.ArrayValue
import com.bralatec.library.objectpersistence.utils.ArrayValueCloseable
import com.bralatec.library.objectpersistence.utils.ObservedValue

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class StringArrayRepository : GenericLifecycleObserver {

    /**
     * Ceiling for valueCache after a cleanup; at 0, every plain value is removed.
     */
    private var maxSize = 0

    private var lock: ReentrantLock = ReentrantLock()
    /**
     * No core threads, at most one worker and an unbounded queue, so cleanups run one at a time.
     */
    private var executor: ThreadPoolExecutor =
        ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>())
    private var valueCache: ConcurrentHashMap<String, ArrayValue<String>> = ConcurrentHashMap()
    private var closeableCache: ConcurrentHashMap<String, ObservedValue<ArrayValueCloseable<String>?>> =
        ConcurrentHashMap()

    @Volatile
    private var scheduled = false

    companion object

    private fun evictEntries() {
        lock.lock()
        // Close and drop the values nobody observes any more
        val iterator = closeableCache.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!entry.value.hasObservers()) {
                entry.value.value?.close()
                iterator.remove()
            }
        }

        // Trim the plain value cache down to maxSize
        for (entry in valueCache.iterator()) {
            // Size is checked before each removal: with maxSize 2 and five entries, three are
            // removed in iteration order.
            if (valueCache.size <= maxSize) {
                break
            } else {
                valueCache.remove(entry.key)
            }
        }
        lock.unlock()
    }

    override fun onStateChanged(owner: LifecycleOwner?, event: Lifecycle.Event?) {
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            owner?.lifecycle?.removeObserver(this)
            scheduleCleanup()
        }
    }

    private fun scheduleCleanup() {
        if (!scheduled) {
            scheduled = true
            // The flag clears only after evictEntries returns, so cleanup requests made while one
            // is pending are skipped.
            executor.execute {
                evictEntries()
                scheduled = false
            }
        }
    }

}
