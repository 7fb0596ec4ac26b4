/*
 * Hands out one shared Executor, created on first use from getDefaultExecutor.
 */
package com.bralatec.library.objectpersistence.utils

import java.util.concurrent.Executor

class ExecutorHolder {

    companion object {

        @Volatile
        private var executor: Executor? = null

        fun getExecutor(): Executor {
            return executor ?: synchronized(ExecutorHolder::class) {
                // Re-read under the lock so that two racing threads cannot each create a pool.
                val res = executor
                if (res != null) {
                    res
                } else {
                    val default = getDefaultExecutor()
                    executor = default
                    default
                }
            }
        }
    }
}
