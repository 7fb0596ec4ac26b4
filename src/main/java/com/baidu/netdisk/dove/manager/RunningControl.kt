/*
 * Holds a paused flag guarded by a ReentrantLock. isRunning reads the flag under the lock and
 * reports running whenever it is false, which is its starting value.
 */
package com.baidu.netdisk.dove.manager

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * 使用锁机制记录当前是否处于暂停状态
 *
 */
class RunningControl {

    private val lock: Lock = ReentrantLock()
    private val resumeCondition = lock.newCondition()
    private var paused = false

    /**
     * 获取当前[RunningControl]的是否为运行状态
     * @return true运行中
     */
    fun isRunning(): Boolean {
        lock.withLock {
            return !paused
        }
    }

}
