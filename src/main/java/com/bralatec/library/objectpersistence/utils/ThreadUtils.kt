package com.bralatec.library.objectpersistence.utils

import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

fun getDefaultExecutor(): Executor {
    return createThreadPool()
}

private fun createThreadPool(): Executor {
    val cpuCount = Runtime.getRuntime().availableProcessors()
    // Core size is cpuCount-1 kept within 2..4, e.g. 8 CPUs gives 4 and 2 CPUs gives 2.
    val corePoolSize = 2.coerceAtLeast((cpuCount - 1).coerceAtMost(4))
    // Extra threads beyond the core size start only after the 128-slot queue is full.
    val maxPoolSize = cpuCount * 2 + 1
    val keepAliveTime = 30L

    // 有界任务队列
    val workQueue = LinkedBlockingQueue<Runnable>(128)

    // CallerRunsPolicy is passed as the rejection handler, so it decides what happens to tasks when
    // both the queue and the pool are full.
    return ThreadPoolExecutor(
        corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
        workQueue,
        ThreadPoolExecutor.CallerRunsPolicy()
    )
}

fun isMainThread(): Boolean {
    return Looper.getMainLooper() == Looper.myLooper()
}

/**
 * 如果处于主线程，则切换线程运行，不会阻塞主线程
 * 否则直接运行
 */
fun runAsync(name: String, block: () -> Unit) {
    // Off the main thread, the block runs synchronously on the caller's thread.
    if(!isMainThread()) {
        block()
    } else {
        ExecutorHolder.getExecutor().execute(NamedRunnable(name, block))
    }
}
