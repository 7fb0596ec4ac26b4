package com.baidu.netdisk.ubc.log.task

/**
 * 应答解析失败.
 */
class MonitorJsonException(val code: Int, message: String?) : Exception(message)
