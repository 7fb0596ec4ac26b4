package com.baidu.netdisk.tv.media

/**
 * Buffering of one media player view; [id] is the view id.
 */
sealed class BufferEvent(val id: Int) {
    /** [status] 0 is buffering started, any other value buffering ended. */
    class BufferStatus(id: Int, val status: Int, val reason: Int) : BufferEvent(id)
    class BufferUpdate(id: Int, val cachePosition: Int, val cachePercent: Int) : BufferEvent(id)
}
