/*
 * Wraps a DoveRequest's task. run calls the task and rethrows any exception. In every case it then
 * removes the request from the TaskManager running queue and calls TaskDispatcher.dispatch.
 */
package com.baidu.netdisk.dove.task

import com.baidu.netdisk.dove.DoveRequest
import com.baidu.netdisk.dove.dispatch.TaskDispatcher
import com.baidu.netdisk.dove.log.Logger
import com.baidu.netdisk.dove.manager.TaskManager

/**
 * 代理任务，在实际执行[DoveRequest]的逻辑之前和之后夹入钩子
 *
 */
class ProxyTask(private val request: DoveRequest) : Runnable {

    override fun run() {
        Logger().d("ProxyTask::执行任务开始 request = $request")
        try {
            request.task.call()
        } catch (e: Exception) {
            throw e
        } finally {
            Logger().d("ProxyTask::执行任务结束 request = $request")
            TaskManager.getInstance().runningQueue.remove(request)
            TaskDispatcher().dispatch()
        }
    }

}
