package com.baidu.netdisk.cloudfile.base

import com.baidu.netdisk.base.storage.config.SearchRecognitionOperatorsConfig
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.base.storage.config.GuideTipConfig
import com.baidu.netdisk.base.storage.config.ScanConfig

/**
 * All three config getters may return null. The timeout, retry interval and max size are Long
 * values.
 */
interface CloudFileBaseServerConfig {
    fun getServerConfigPrimary(): StorageConfig?

    fun getServerConfigSecondary(): SearchRecognitionOperatorsConfig?

    fun getServerConfigTertiary(): GuideTipConfig?

    fun getServerTimeout(): Long
    fun getServerRetryInterval(): Long
    fun getServerMaxSize(): Long

    fun getStorageConfig(): StorageConfig? = getServerConfigPrimary()

    fun getCloudImageConfig(): StorageConfig? = getServerConfigPrimary()

    fun getConfig(): StorageConfig? = getServerConfigPrimary()

    // The baby-photo scan's settings; the server config holds none, so its defaults stand.
    fun getScanConfig(): ScanConfig = ScanConfig()

    // The least time between two diffs (the first long), and between two list requests of a
    // directory (the third).
    fun getMinDiffInterval(): Long = getServerTimeout()

    fun getFreqControlInterval(): Long = getServerTimeout()

    fun getFileListInterval(): Long = getServerMaxSize()

    fun getListInterval(): Long = getServerMaxSize()
}
