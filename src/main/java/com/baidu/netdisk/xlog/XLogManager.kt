/*
 * Sends log lines and upload requests to every registered XLogInterface backend, in the order they
 * were added. When no backend is registered, both calls do nothing.
 */
package com.baidu.netdisk.xlog

object XLogManager {

    /** Callers reach the manager as XLogManager.instance. */
    val instance: XLogManager get() = this

    private val logImpls = ArrayList<XLogInterface>(1)

    fun addLogImpl(logImpl: XLogInterface) {
        // contains compares with equals, so a backend equal to one already added is ignored.
        if (logImpls.contains(logImpl)) return
        logImpls.add(logImpl)
    }

    fun log(msgDes: String?) {
        logWithDefaults(msgDes, "tv")
    }

    fun logWithDefaults(
        msg: String? = null,
        moduleName: String = "tv",
        level: Int = 1,
        flag: Int = 0,
        time: Long = LogIdGenerator.startTime,
        file: String? = null,
        func: String? = null,
        location: String? = null,
        extra1: String? = null,
        extra2: String? = null,
        extra3: String? = null
    ) {
        // A null message is dropped before any backend sees it.
        if (msg == null) return
        logImpls.forEach {
            it.log(level, flag, time, moduleName, file, func, location, msg, extra1, extra2, extra3)
        }
    }

    fun upload(params: XLogUploadParams, callback: XLogUploadCallback? = null) {
        logImpls.forEach {
            it.upload(params, callback)
        }
    }
}
