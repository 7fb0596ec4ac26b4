/*
 * Carries the parameters of one cloud file query in a data class. directory is its only mutable
 * field, and because it is a constructor property, changing it also changes what equals and
 * hashCode return.
 */
package com.baidu.netdisk.cloudfile.service

import com.baidu.netdisk.network.NetworkSpaceType

/**
 * 查询时使用的参数
 */
data class CloudFileQueryParams(
        val networkType: NetworkSpaceType?,
        val cid: String?,
        val onlyDirectory: Boolean,
        var directory: String,
        val order: String,
        val isDesc: Boolean,
        val isPreset: Boolean,
        val folderType: Int) {

    override fun toString(): String {
        return "Param(networkType=" + networkType + ", cid=" + cid + ", onlyDirectory=" + onlyDirectory +
                ", directory=" + directory + ", order=" + order + ", isDesc=" + isDesc +
                ", isPreset=" + isPreset + ", folderType=" + folderType + ")"
    }
}
