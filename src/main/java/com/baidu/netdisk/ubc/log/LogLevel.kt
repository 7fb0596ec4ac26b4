/*
 * Log levels, each carrying the lowercase string written as the level.
 */
package com.baidu.netdisk.ubc.log

/**
 * 日志级别, 写入日志的 level 字段.
 */
enum class LogLevel(val level: String) {
    ERROR("error"),
    INFO("info"),
    DEBUG("debug")
}
