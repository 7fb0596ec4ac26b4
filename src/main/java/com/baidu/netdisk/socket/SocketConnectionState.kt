/*
 * Connection lifecycle states; SocketClient starts at IDLE and sets CONNECTED.
 */
package com.baidu.netdisk.socket

enum class SocketConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED,
    FAILED
}
