/*
 * Implementations receive the value through setEncodeSK; nothing else is exposed.
 */
package com.baidu.netdisk.ioc

/**
 * 账号组件把服务端下发的 sk 交给 P2P 的入口.
 */
interface IP2PManager {
    fun setEncodeSK(encodeSK: String)
}
