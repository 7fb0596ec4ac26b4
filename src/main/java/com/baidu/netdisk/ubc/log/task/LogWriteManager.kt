/*
 * LogWriteManager owns the single background thread that drains LogTaskQueue. Its loop runs one
 * task, then blocks on addTaskCondition until the queue is non-empty; LogTaskQueue.addTask signals
 * that condition under addTaskLock. A paused flag, together with pauseLock and resumeCondition,
 * can hold the loop before each task. Queued tasks run only after startWriteLog; stopWriteLog
 * clears the queue and interrupts the thread.
 */
package com.baidu.netdisk.ubc.log.task

import android.util.Log
import com.baidu.netdisk.ubc.UbcConfig
import com.torsavio.kotlin.extension.e
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object LogWriteManager {
    private val pauseLock: Lock = ReentrantLock()
    private val resumeCondition = pauseLock.newCondition()
    private val addTaskLock: Lock = ReentrantLock()
    private val addTaskCondition = addTaskLock.newCondition()
    private val paused = AtomicBoolean(false)
    private var taskQueue: LogTaskQueue = LogTaskQueue(addTaskCondition, addTaskLock)
    private val writeLoopTask = object : Runnable {
        override fun run() {
            log("WriteLogManager", "开始写日志任务调度")
            while (!Thread.currentThread().isInterrupted) {
                if (isPaused()) {
                    pauseLock.lock()
                    try {
                        // Waiting inside a while loop re-checks the flag after any spurious
                        // wake-up.
                        while (isPaused()) {
                            // 等待新唤醒
                            resumeCondition.await()
                        }
                    } catch (e: Throwable) {
                        e.e()
                        Log.e("WriteLogManager", e.message, e)
                        Thread.currentThread().interrupt()
                        return
                    }
                    pauseLock.unlock()
                }
                if (Thread.currentThread().isInterrupted) {
                    break
                }
                log("WriteLogManager", "非暂停状态，正常调度执行任务")
                taskQueue.executeNextTask()
                addTaskLock.lock()
                try {
                    // signalWriter must take addTaskLock, so its signal cannot fall between this
                    // emptiness check and await. A task offered in that gap is therefore still
                    // noticed.
                    while (taskQueue.isQueueEmpty()) {
                        log("WriteLogManager", "都没有任务，开始等待")
                        // 队列为空，阻塞在这里
                        addTaskCondition.await()
                        log("WriteLogManager", "收到添加任务通知，停止等待")
                    }
                    log("WriteLogManager", "有新增任务，继续循环调度")
                } catch (e: Throwable) {
                    e.e()
                    Log.e("WriteLogManager", e.message, e)
                    // Restoring the interrupt flag makes the outer while condition false, so the
                    // loop ends after stopWriteLog interrupts this await.
                    if (e is InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
                addTaskLock.unlock()
            }
        }
    }

    private val writeThread: Thread = Thread(writeLoopTask)

    fun getTaskManager(): LogTaskQueue {
        return taskQueue
    }

    fun startWriteLog() {
        log("WriteLogManager", "startWriteLog")
        // The guard skips start() while the thread is already running.
        if (!writeThread.isAlive) {
            writeThread.start()
        }
    }

    /**
     * Clearing first discards pending tasks. The interrupt then wakes a blocked await so the loop
     * can exit.
     */
    fun stopWriteLog() {
        log("WriteLogManager", "stopWriteLogd")
        taskQueue.clearTasks()
        writeThread.interrupt()
    }

    private fun isPaused(): Boolean {
        return paused.get()
    }

    private fun log(TAG: String, msg: String){
        if (UbcConfig.isDebug()){
            Log.d(TAG, msg)
        }
    }
}
