/*
 * LogTaskQueue holds pending LogTasks in first-in, first-out order. Producers call addTask from
 * any thread, and LogWriteManager's loop calls executeNextTask to pop and run one task at a time
 * on its own thread. The Condition and Lock passed in belong to that loop, which waits on them
 * while isQueueEmpty() is true; addTask signals them.
 */
package com.baidu.netdisk.ubc.log.task

import android.util.Log
import com.torsavio.kotlin.extension.e
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class LogTaskQueue(private val addTaskCondition: Condition, private val addTaskLock: Lock) {

    private val taskQueue = LinkedBlockingDeque<LogTask>()
    private var currentTask: LogTask? = null
    private val lock = ReentrantLock()

    /**
     * If the deque is empty when this runs, first throws NoSuchElementException. The exception is
     * caught, so null is returned and no task runs.
     */
    private fun takeFirstTask(): LogTask? {
        lock.lock()
        var task: LogTask? = null
        try {
            task = taskQueue.first
            taskQueue.removeFirst()
        } catch (e: Throwable) {
            e.e()
            Log.e("LogTaskManager", e.message, e)
        }
        lock.unlock()
        return task
    }

    fun executeNextTask() {
        if (taskQueue == null || taskQueue.isEmpty()) {
            return
        }
        currentTask = takeFirstTask()
        currentTask?.execute()
    }

    fun isQueueEmpty() = taskQueue == null || taskQueue.isEmpty()

    fun addTask(task: LogTask) {
        taskQueue.offer(task)
        signalWriter()
    }

    /**
     * Calling signal() requires holding the Condition's lock, so addTaskLock is taken first. The
     * writer blocked in await then wakes and re-checks isQueueEmpty.
     */
    private fun signalWriter() {
        addTaskLock.lock()
        try {
            // 通知写日志线程
            addTaskCondition.signal()
        } catch (e: Throwable) {
            e.e()
            Log.e("LogTaskManager", e.message, e)
        }
        addTaskLock.unlock()
    }

    /**
     * Pending tasks are dropped without running; a task already taken still runs.
     */
    fun clearTasks() {
        taskQueue.clear()
    }
}
