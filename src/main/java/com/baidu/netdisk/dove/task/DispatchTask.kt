/*
 * Drains TaskManager's pending requests into its worker executor. Each loop pass checks for a free
 * worker and picks the newest request the interceptor allows. It then moves that request from the
 * pending list to the running queue and submits it wrapped in a ProxyTask.
 */
package com.baidu.netdisk.dove.task

import com.baidu.netdisk.dove.log.Logger
import com.baidu.netdisk.dove.manager.TaskManager

/**
 * 在[TaskManager.workerExecutor]还有空闲线程时，从任务队列中取出被放行的任务提交执行
 *
 */
class DispatchTask : Runnable {

    override fun run() {
        // Each pass submits one request and repeats until no worker is free or no allowed request
        // is left.
        while (true) {
            Logger().d("TaskDispatcher::尝试执行任务")
            // Free workers are counted on each pass as maximumPoolSize minus activeCount. For
            // example, 4 and 3 leave one free worker, so one more request is submitted and the
            // next pass stops.
            with(TaskManager.getInstance().workerExecutor) {
                // 没有空闲线程时不分发
                if (this.maximumPoolSize - this.activeCount <= 0) {
                    Logger().d("TaskDispatcher::没有空闲线程，不分发任务")
                    return
                }

                // Reversed, so the most recently put request is tried first; requests the
                // interceptor blocks stay pending.
                val doveRequest = TaskManager.getInstance().getPendingTasks().asReversed().asSequence().filter {
                    // The sequence is lazy, so shouldAllow runs only until the first allowed
                    // request is found.
                    TaskManager.getInstance().requestInterceptor.shouldAllow(it)
                }.firstOrNull()

                if (doveRequest == null) {
                    Logger().d("TaskDispatcher::任务队列为空，不分发任务")
                    return
                } else {
                    // Removed from pending before submit, so the next pass cannot pick the same
                    // request again.
                    TaskManager.getInstance().removeTask(doveRequest)
                    // Added to the running queue before submit, so the request is already tracked
                    // as running when its ProxyTask starts.
                    TaskManager.getInstance().runningQueue.put(doveRequest)
                    Logger().d("TaskDispatcher::提交任务 doveRequest = $doveRequest")
                    // 从[TaskManager.workerExecutor]分发任务
                    TaskManager.getInstance().workerExecutor.submit(ProxyTask(doveRequest))
                }
            }
        }
    }

}
