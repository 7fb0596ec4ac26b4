/*
 * Builds threads named from two counters: poolNumber, shared by all instances through the
 * companion, and threadNumber, per instance. Both advance on every newThread call, so one
 * instance's first two threads end in 0:0 and 1:1.
 */
package com.bralatec.library.objectpersistence.utils

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * 返回一个有名字的线程
 */
private class ThreadFactoryImpl : ThreadFactory {
    private val threadNumber = AtomicInteger(0)

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "ObjectPersistenceAndroidThreadFactory-${poolNumber.getAndIncrement()}:${threadNumber.getAndIncrement()}")
        thread.setPriority(3)
        return thread
    }

    companion object {
        private val poolNumber = AtomicInteger(0)
    }

}
