package com.baidu.netdisk.minoslog.mazu.config

/**
 * Default settings for the log agent: write batching, cache file limits, upload batching, the two
 * server URLs and the log level. The fields are mutable so callers can tune them. MinosCacheConfig
 * serializes the write and cache fields, for example writeInterval 30 * 1000 = 30000.
 */
data class ConfigMinosAgent(
    val initName: String = "at",

    // 日志写入配置
    var writeInterval: Long = 30 * 1000L,
    var writeCacheCount: Int = 100,

    // 日志缓存配置
    // 日志缓存的过期天数
    var cacheFileDays: Int = 15,
    // 日志单文件的大小
    var cacheFileSize: Long = 8192 * 1000L,
    // 日志缓存文件的个数限制
    var cacheFileCount: Int = 10,
    // 日志的最大总条数
    var cacheLineCount: Int = 20 * 1000,
    // 日志每行最大为2k
    var logLineSize: Long = 2048,

    // 日志上传阈值
    // 每日上传时机
    var uploadInterval: Int = 30,
    // 每次上传条数
    var uploadCount: Int = 500,

    val uploadServerUrl: String = UPLOAD_SERVER_URL,
    val timestampUrl: String = TIME_STAMP_URL,

    // 日志输出级别
    var logLevel: Int = 0,
)
