/*
 * Declares the log-upload contract; if no time range is given, it defaults to the recent window
 * ending now.
 */
package com.baidu.netdisk.minoslog

interface ILogAgent {
    fun upload(
        type: String = "",
        dimen: String = "",
        list: List<String>? = null,
        startTime: Long = recentStartTime(),
        endTime: Long = nowSeconds(),
        logCallback: LogCallback? = null,
        taskId: String = ""
    )
}
