/*
 * Keeps one lazily built JobExecutor and a ConcurrentHashMap of handlers keyed by class.
 */
package com.baidu.netdisk.service

import com.baidu.netdisk.executor.job.JobExecutor
import com.torsavio.kotlin.service.IHandlable
import java.util.concurrent.ConcurrentHashMap

/**
 * 进程内处理 Intent 调用的服务（IHandlable）的登记处，以及它们共用的任务执行器
 */
object HandlableManager {

    private val executor by lazy { JobExecutor("HandlableManager") }

    private val handlables = ConcurrentHashMap<Class<*>, IHandlable<*>>()

    @JvmStatic
    fun getJobExecutor(): JobExecutor = executor

    @JvmStatic
    fun register(handlable: IHandlable<*>) {
        // Keyed by runtime class, so registering a second instance of the same class replaces the
        // first.
        handlables[handlable::class.java] = handlable
    }
}
