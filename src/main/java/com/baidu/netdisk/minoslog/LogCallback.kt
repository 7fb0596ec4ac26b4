/*
 * Receives the result of an upload or log call as an error code and an optional message.
 */
package com.baidu.netdisk.minoslog

interface LogCallback {
    fun onLog(err: Int, msg: String?)
}
