package com.baidu.netdisk.ubc.log.task

/**
 * 接口返回错误 (errno 非 0 或没有应答), body 为应答原文.
 */
class MonitorNetworkException(val errorNumber: Int, val body: String?) :
    Exception("errno=$errorNumber body=$body")
