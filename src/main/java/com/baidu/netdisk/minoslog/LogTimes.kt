/*
 * Epoch-second bounds used as ILogAgent.upload's default time range.
 */
@file:JvmName("LogTimes")

package com.baidu.netdisk.minoslog

import com.baidu.netdisk.minoslog.mazu.mazuLogConfig

/**
 * Start of the recent log range in seconds; recentTime is given in minutes.
 */
fun recentStartTime(): Long =
    (System.currentTimeMillis() - mazuLogConfig.recentTime * 60000L) / 1000L

/**
 * The current time in whole epoch seconds, used as the default upload end.
 */
fun nowSeconds(): Long = System.currentTimeMillis() / 1000L
