package com.baidu.netdisk.ubc

/**
 * 日志上报的设置, 即 [UbcConfig].
 */
typealias UbcLogConfig = UbcConfig
