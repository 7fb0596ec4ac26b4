/*
 * Models buffering events per player view as a sealed family, so a when over them can be
 * exhaustive.
 */
package com.baidu.netdisk.tv.core.common.vast

/**
 * Buffering of one player view; [id] is the view id that raised it.
 */
sealed class BufferStateEvent(val id: Int) {
    /** [status] 0 is buffering started, any other value buffering ended. */
    class BufferStatus(id: Int, val status: Int, val reason: Int) : BufferStateEvent(id)
    class BufferUpdate(id: Int, val cachePosition: Int, val cachePercent: Int) : BufferStateEvent(id)
}
