/*
 * Passes log writes and log uploads to a native-backed agent, but only when it is enabled and its
 * native library has loaded from a path stored in ConfigStore. Each init call retries the load
 * until it succeeds. So setEnabled(true) and a successful load must both happen before any logging
 * works; until then doLog and upload return without doing anything.
 */
package com.baidu.netdisk.minoslog

import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.minoslog.mazu.MazuLogAgent
import com.torsavio.kotlin.extension.e
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object MazuLogManager : ILogAgent {

    private var enabled = false
    /**
     * Created on first use, so enableSdkCallback creates it even before the library has loaded.
     */
    private val mazuAgent by lazy { MazuLogAgent() }
    private val soLoaded = AtomicBoolean(false)
    /**
     * 限制下发日志操作仅支持 fetch_log
     */
    private var restrictToFetchLog = false

    fun setEnabled(boolean: Boolean) {
        this.enabled = boolean
    }

    fun enableSdkCallback(enable: Boolean) {
        mazuAgent.sdkCallbackEnable = enable
    }

    fun init() {
        if (!soLoaded.get()) {
            // just retry load so once.
            loadSo()
        }
        if (!enabled) return
        if (soLoaded.get()) {
            mazuAgent.init()
        }
    }

    fun loadSo() {
        try {
            if (soLoaded.get()) return
            val filePath = ConfigStore.getInstance().getString("key_mazu_so_file_path", "")
            // soLoaded stays false here, so the next init call tries to load again.
            if (filePath.isEmpty() || !File(filePath).exists()) {
                "LogServer   loadLibrary  minos so not downloaded yet, skip load (no builtin fallback)".e()
                return
            }
            // Any Throwable, including a failed native link, is caught below and leaves soLoaded
            // false.
            System.load(filePath)
            soLoaded.getAndSet(true)
        } catch (e: Throwable) {
            "LogServer   loadLibrary  error  $e".e()
        }
    }

    fun doLog(level: Int, tag: String?, logContent: String?, logID: String?) {
        // Null or empty content is also dropped.
        if (!enabled || !soLoaded.get() || logContent == null || logContent.isEmpty()) return
        mazuAgent.doLog(level, tag, logContent, logID)
    }

    fun uploadLog(
        type: String,
        dimen: String,
        list: List<String>?,
        startTime: Long,
        endTime: Long,
        callback: LogCallback?
    ) {
        upload(type, dimen, list, startTime, endTime, callback, taskId = "")
    }

    override fun upload(
        type: String,
        dimen: String,
        list: List<String>?,
        startTime: Long,
        endTime: Long,
        logCallback: LogCallback?,
        taskId: String
    ) {
        // While restricted, any dimension other than fetch_log ends the call without invoking the
        // callback.
        val effectiveDimen = if (restrictToFetchLog && dimen != "fetch_log") return else dimen
        if (!enabled || !soLoaded.get()) return
        mazuAgent.upload(type, effectiveDimen, list, startTime, endTime, logCallback)
    }
}
