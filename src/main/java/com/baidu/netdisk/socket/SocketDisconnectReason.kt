/*
 * Reasons carried by a SocketConnectionEvent; NONE is the event's default.
 */
package com.baidu.netdisk.socket

enum class SocketDisconnectReason {
    NONE,
    NETWORK_UNAVAILABLE,
    INVALID_IDENTITY,
    CONNECT_EXCEPTION,
    IO_EXCEPTION,
    UNKNOWN_EXCEPTION,
    REMOTE_CLOSED,
    CLIENT_REQUEST,
    RETRY_EXHAUSTED
}
