/*
 * Contract for a log backend; XLogManager sends log lines and upload requests to each registered
 * one.
 */
package com.baidu.netdisk.xlog

interface XLogInterface {

    fun upload(params: XLogUploadParams, callback: XLogUploadCallback?)

    /**
     * XLogManager passes every argument except console, which stays false.
     */
    fun log(
        level: Int = 1,
        flag: Int = 0,
        time: Long = 0,
        tag: String = "",
        file: String? = null,
        func: String? = null,
        location: String? = null,
        msg: String? = null,
        extra1: String? = null,
        extra2: String? = null,
        extra3: String? = null,
        console: Boolean = false
    )
}
