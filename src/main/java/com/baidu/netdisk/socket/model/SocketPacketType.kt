/*
 * Declares an empty marker interface with an empty named companion object, PacketTypeHolder.
 */
package com.baidu.netdisk.socket.model

interface SocketPacketType {

    companion object PacketTypeHolder

}
