/*
 * Keeps one process-wide window of calls and answers whether a log call may proceed. The window
 * opens on the first call. Within it, the first 1999 calls pass and every call after that is
 * refused. A call arriving more than 1000 ms after the window opened clears all counters and
 * passes.
 */
package com.baidu.netdisk.ubc.log

object LogRateLimiter {
    private var startTime: Long = -1
    private var lastCallTime: Long = -1
    private var callCount: Int = 0
    private var dropStartTime: Long = -1L

    private var windowMillis = 1000L
    private var maxPerWindow: Int = 2000
    private var minDropMillis = 1000L


    /**
     * Example: call 2000 within 300 ms is refused. The first call after 1000 ms resets the window,
     * and that call is not counted in the new one.
     */
    fun allow(): Boolean {
        if (startTime < 0) {
            startTime = System.currentTimeMillis()
        }
        val now = System.currentTimeMillis()
        lastCallTime = now
        callCount++

        if (now - startTime > windowMillis) {
            reset()
            startTime = System.currentTimeMillis()
            return true
        }
        if (callCount < maxPerWindow) {
            return true
        }

        if (dropStartTime < 0) {
            dropStartTime = now
        }

        val dropDuration = now - dropStartTime
        val windowDuration = now - startTime

        return if (dropDuration >= minDropMillis && windowDuration >= windowMillis){
            reset()
            startTime = System.currentTimeMillis()
            return true
        } else {
            false
        }
    }

    /**
     * Every field is restored to -1 or 0, so the next allow() call reopens the window.
     */
    private fun reset() {
        startTime = -1
        lastCallTime = -1
        callCount = 0
        dropStartTime = -1L
    }


}
