/*
 * Splits the first eight bytes of a received packet into id, version and type fields, and turns
 * each into a Short through SocketUtil.bytesToShort.
 */
@file:JvmName("SocketPacketHeaderParser")

package com.baidu.netdisk.socket.model

import com.baidu.netdisk.socket.SocketUtil

fun parseHeader(socketData: ByteArray): SocketPacketHeader {
    val socketPacketHeader = ByteArray(8)

    // The input must hold at least eight bytes, or System.arraycopy throws
    // IndexOutOfBoundsException.
    System.arraycopy(socketData, 0, socketPacketHeader, 0, 8)

    val packetId = ByteArray(4)
    val version = ByteArray(2)
    val packetType = ByteArray(2)

    // Bytes 0–3 hold the id, bytes 4–5 the version and bytes 6–7 the type.
    System.arraycopy(socketPacketHeader, 0, packetId, 0, 4)
    System.arraycopy(socketPacketHeader, 4, version, 0, 2)
    System.arraycopy(socketPacketHeader, 6, packetType, 0, 2)

    val socketId = SocketUtil.bytesToShort(packetId)
    val socketVersion = SocketUtil.bytesToShort(version)
    val socketPackType = SocketUtil.bytesToShort(packetType)

    return SocketPacketHeader(socketId, socketVersion, socketPackType)
}
