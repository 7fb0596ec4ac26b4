package com.baidu.netdisk.cloudfile.base

import com.baidu.netdisk.base.storage.config.SearchRecognitionOperatorsConfig
import com.baidu.netdisk.base.storage.config.StorageConfig
import com.baidu.netdisk.base.storage.config.TertiaryConfig

/**
 * All three config getters may return null. The timeout, retry interval and max size are Long
 * values.
 */
interface CloudFileBaseServerConfig {
    fun getServerConfigPrimary(): StorageConfig?

    fun getServerConfigSecondary(): SearchRecognitionOperatorsConfig?

    fun getServerConfigTertiary(): TertiaryConfig?

    val serverTimeout:Long
    val serverRetryInterval:Long
    val serverMaxSize:Long
}
