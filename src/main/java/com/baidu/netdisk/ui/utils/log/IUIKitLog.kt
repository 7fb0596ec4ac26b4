/*
 * Logging contract: debug messages, and errors with an optional throwable.
 */
package com.baidu.netdisk.ui.utils.log

interface IUIKitLog {
    fun d(tag: String, msg: String)

    fun e(tag: String, msg: String, t: Throwable?)
}
