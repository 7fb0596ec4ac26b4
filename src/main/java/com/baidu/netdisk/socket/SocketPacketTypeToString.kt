/*
 * Empty interface whose companion object can receive extension members.
 */
package com.baidu.netdisk.socket

interface SocketPacketTypeToString {
    companion object
}
