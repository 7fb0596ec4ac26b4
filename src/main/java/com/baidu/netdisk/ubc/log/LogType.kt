package com.baidu.netdisk.ubc.log

/**
 * 日志类型.
 */
enum class LogType(val type: Int) {
    /** 运行日志. */
    RUNNING(1)
}
