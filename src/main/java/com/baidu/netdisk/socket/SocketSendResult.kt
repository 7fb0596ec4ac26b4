/*
 * Send outcomes: queued, or the reason the message was not sent.
 */
package com.baidu.netdisk.socket

enum class SocketSendResult {
    QUEUED,
    NOT_INITIALIZED,
    NOT_CONNECTED,
    INVALID_ARGUMENT,
    FAILED
}
