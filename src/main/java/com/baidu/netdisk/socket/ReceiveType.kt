/*
 * Seven receive-side outcome kinds, declared here with no behaviour.
 */
package com.baidu.netdisk.socket

enum class ReceiveType {
    ReMsg, ReIsNull, ReDataZero, ReDataUnderZero, ReDataDispatch, ReDataParseErr, ReHandleData
}
