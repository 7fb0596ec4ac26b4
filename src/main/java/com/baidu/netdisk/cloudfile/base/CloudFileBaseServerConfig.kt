package com.baidu.netdisk.cloudfile.base

import com.baidu.netdisk.base.storage.config.SearchRecognitionOperatorsConfig
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.base.storage.config.GuideTipConfig
import com.baidu.netdisk.base.storage.config.ScanConfig

/**
 * All three config getters may return null. The diff, search diff and list frequencies are Long
 * values.
 */
interface CloudFileBaseServerConfig {
    fun getCloudImageStorageConfig(): StorageConfig?

    fun getSearchRecognitionOperatorsConfig(): SearchRecognitionOperatorsConfig?

    fun getGuideTipConfig(): GuideTipConfig?

    fun getDiffFrequency(): Long
    fun getSearchDiffFrequency(): Long
    fun getListFrequency(): Long

    fun getStorageConfig(): StorageConfig? = getCloudImageStorageConfig()

    fun getCloudImageConfig(): StorageConfig? = getCloudImageStorageConfig()

    fun getConfig(): StorageConfig? = getCloudImageStorageConfig()

    // The baby-photo scan's settings; the server config holds none, so its defaults stand.
    fun getScanConfig(): ScanConfig = ScanConfig()

    // The least time between two diffs (the first long), and between two list requests of a
    // directory (the third).
    fun getMinDiffInterval(): Long = getDiffFrequency()

    fun getFreqControlInterval(): Long = getDiffFrequency()

    fun getFileListInterval(): Long = getListFrequency()

    fun getListInterval(): Long = getListFrequency()
}
