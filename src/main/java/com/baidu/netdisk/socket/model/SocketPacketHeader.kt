/*
 * Value type for the three 16-bit fields of a socket packet header. Equality and hashing cover all
 * three fields, but only packetType can be read from outside.
 */
package com.baidu.netdisk.socket.model

class SocketPacketHeader(private val id: Short, private val version: Short, val packetType: Short) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SocketPacketHeader) return false

        if (id != other.id) return false
        if (version != other.version) return false
        if (packetType != other.packetType) return false

        return true
    }

    /**
     * Folds the fields together with the usual multiplier 31, so equal headers always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.toInt()
        result = 31 * result + version
        result = 31 * result + packetType
        return result
    }

    override fun toString(): String {
        return "SocketSendData(id=$id, version=$version, packetType=$packetType)"
    }

}
