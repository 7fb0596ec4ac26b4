/*
 * Singleton that holds the pending and running DoveRequest queues, a RequestInterceptor and two
 * executors. Requests enter the pending queue through enqueue and leave it through removeTask. The
 * interceptor is built over this manager's own RunningControl, so both share one pause state.
 */
package com.baidu.netdisk.dove.manager

import android.os.Process
import com.baidu.netdisk.dove.DoveRequest
import com.baidu.netdisk.dove.executor.PriorityThreadFactory
import com.baidu.netdisk.dove.log.Logger
import com.baidu.netdisk.dove.queue.LifoTaskQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 负责[DoveRequest]相关任务的分配和调度。
 * 包含了两个队列和两个线程池，两个队列分别是任务队列和运行队列
 *
 */
class TaskManager private constructor() {

    /**
     * One thread with an unbounded queue, so submitted work runs one task at a time, in submission
     * order.
     */
    val singleExecutor = ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
    private val pendingQueue = LifoTaskQueue()
    val runningQueue: LinkedBlockingDeque<DoveRequest> = LifoTaskQueue()
    private val runningControl = RunningControl()
    val requestInterceptor = RequestInterceptor(runningControl)
    val workerExecutor: ThreadPoolExecutor

    init {
        // The pool has at least 3 workers: a 2-core device still gets 3, and an 8-core device gets
        // 8.
        val cpuCount = Math.max(Runtime.getRuntime().availableProcessors(), 3)
        workerExecutor = ThreadPoolExecutor(cpuCount, cpuCount, 1L, TimeUnit.MINUTES,
            LinkedBlockingQueue(), PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND))
        // Idle core threads end after one minute, so the pool can shrink to zero threads.
        workerExecutor.allowCoreThreadTimeOut(true)
    }

    /**
     * 获取待发起请求的任务列表
     *
     * @return 结果
     */
    fun getPendingTasks() = pendingQueue.toTypedArray().asList()

    /**
     * 获取待发起请求的任务数
     *
     * @return 待发起请求的任务数
     */
    fun getPendingCount() = pendingQueue.size

    /**
     * 往任务队列里面添加一个新的未开始的[DoveRequest]
     */
    fun enqueue(doveRequest: DoveRequest) {
        Logger().d("TaskManager::任务入队 doveRequest = $doveRequest")
        pendingQueue.put(doveRequest)
    }

    /**
     * 把已开始执行的[DoveRequest]从任务队列里面移除
     */
    fun removeTask(doveRequest: DoveRequest) {
        pendingQueue.remove(doveRequest)
        Logger().d("TaskManager::移除任务 doveRequest = $doveRequest")
    }

    companion object {

        /**
         * Synchronized lazy initialization creates one instance on the first getInstance call,
         * even when several threads race.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TaskManager() }

        /**
         * 获取[TaskManager]的单例
         * @return 单例对象
         */
        fun getInstance(): TaskManager {
            return instanceLazy.value
        }

    }

}
