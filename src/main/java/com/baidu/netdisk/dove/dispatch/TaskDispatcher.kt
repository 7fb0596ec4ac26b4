/*
 * Decides whether to queue one DispatchTask on TaskManager's single executor.
 */
package com.baidu.netdisk.dove.dispatch

import com.baidu.netdisk.dove.log.Logger
import com.baidu.netdisk.dove.manager.TaskManager
import com.baidu.netdisk.dove.task.DispatchTask

class TaskDispatcher {

    /**
     * 判断是否触发一次调度处理
     */
    fun dispatch() {
        if (TaskManager.getInstance().getPendingCount() <= 0) return
        // Keeps at most one DispatchTask waiting in the queue. A task already running has left the
        // queue, so it does not block a new one.
        if (TaskManager.getInstance().singleExecutor.queue.isNotEmpty()) return
        Logger().d("TaskDispatcher::触发一次调度")
        TaskManager.getInstance().singleExecutor.submit(DispatchTask())
    }
}
