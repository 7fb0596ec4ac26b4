package com.baidu.netdisk.cloudfile.base

import com.baidu.netdisk.base.storage.config.SearchRecognitionOperatorsConfig
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.base.storage.config.GuideTipConfig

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

    fun getScanConfig(): GuideTipConfig? = getServerConfigTertiary()

    // The least time between two diffs (the first long), and between two list requests of a
    // directory (the third).
    fun getMinDiffInterval(): Long = getServerTimeout()

    fun getFreqControlInterval(): Long = getServerTimeout()

    fun getFileListInterval(): Long = getServerMaxSize()

    fun getListInterval(): Long = getServerMaxSize()
}
