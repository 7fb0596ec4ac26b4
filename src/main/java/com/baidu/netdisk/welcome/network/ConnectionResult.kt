/*
 * Mutable result record for probeConnection; a cost of -1 means that step never completed.
 */
package com.baidu.netdisk.welcome.network

data class ConnectionResult(
        var isConnected: Boolean = false,
        var state: String = "未连接",
        var host: String = "未知",
        var ip: String = "未知",
        // dns 解析耗时
        var dnsCost: Long = -1,
        // host 联网耗时
        var connectionCost: Long = -1)
