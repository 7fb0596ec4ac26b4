/*
 * Keeps one VideoErrorLoader result, built on the first getErrorLoadResult call and reused by
 * every later call.
 */
package com.baidu.netdisk.tv.core.error

object VideoErrorLoadHolder {

    private val resultLazy = lazy { VideoErrorLoader().loadResult() }

    fun getErrorLoadResult(): VideoErrorLoadResult {
        return getCachedResult()
    }

    private fun getCachedResult(): VideoErrorLoadResult {
        return resultLazy.value
    }
}
