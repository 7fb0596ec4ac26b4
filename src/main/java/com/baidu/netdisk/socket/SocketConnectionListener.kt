/*
 * Single-method callback receiving each SocketConnectionEvent dispatched by SocketClient.
 */
package com.baidu.netdisk.socket

/**
 * 长连接状态监听器。
 */
fun interface SocketConnectionListener {
    fun onConnectionStateChanged(event: SocketConnectionEvent)
}
