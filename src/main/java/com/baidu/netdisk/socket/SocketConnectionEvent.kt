package com.baidu.netdisk.socket

/**
 * 长连接状态事件。
 */
data class SocketConnectionEvent(
    val state: SocketConnectionState,
    val reason: SocketDisconnectReason = SocketDisconnectReason.NONE,
    val retryCount: Int = 0,
    val message: String? = null
)
