/*
 * Wraps Android's debug log under the fixed "dove" tag, and prints only while LogSwitch reports
 * that logging is enabled.
 */
package com.baidu.netdisk.dove.log

import android.util.Log

/**
 * 简化项目里面的log打印，支持开关
 *
 */
class Logger {

    private val tag = "dove"

    /**
     * 打印DEBUG级别的日志
     *
     * @param msg 打印内容
     */
    fun d(msg: String) {
        if (!LogSwitch.isEnabled()) {
            return
        }
        Log.d(tag, msg)
    }

}
