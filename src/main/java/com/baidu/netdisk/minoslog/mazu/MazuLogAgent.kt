/*
 * Wraps a native logging agent behind ILogAgent, queuing every agent call on one background thread
 * so they run in submission order. Initialization applies the global, print, cache, upload and
 * common configs in turn, and only a full success enables logging. Uploads then request an instant
 * report by module tag and record the outcome as stats events. An optional content callback
 * buffers error-level entries URL-encoded in logBuilder; a failed report attaches that buffer to
 * its event and then clears it. A doLog call made before initialization only starts init and drops
 * that entry.
 */
package com.baidu.netdisk.minoslog.mazu

import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.minosagent.BuildInLogDev
import com.baidu.netdisk.minosagent.InstantReportCallback
import com.baidu.netdisk.minosagent.LogClass
import com.baidu.netdisk.minosagent.LogContentCallback
import com.baidu.netdisk.minosagent.MACode
import com.baidu.netdisk.minosagent.MinosAgent
import com.baidu.netdisk.minosagent.MinosAgentConstants
import com.baidu.netdisk.minoslog.ILogAgent
import com.baidu.netdisk.minoslog.LogCallback
import com.baidu.netdisk.minoslog.stats.logEvent
import com.baidu.netdisk.minoslog.mazu.config.ConfigMinosAgent
import com.baidu.netdisk.minoslog.mazu.config.MinosCacheConfig
import com.baidu.netdisk.minoslog.mazu.config.MinosCommonConfig
import com.baidu.netdisk.minoslog.mazu.config.MinosInitConfig
import com.baidu.netdisk.minoslog.mazu.config.MinosPrintConfig
import com.baidu.netdisk.minoslog.mazu.config.MinosUploadConfig
import com.baidu.netdisk.minoslog.mazu.config.TIME_STAMP_URL
import com.baidu.netdisk.minoslog.mazu.config.UPLOAD_SERVER_URL
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import java.math.BigInteger
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

/**
 * Joins the encoded entries buffered in logBuilder and also builds uploadCallbackMap keys in the
 * form type&uploadTime.
 */
private const val LOG_SEPARATOR = "&"

/**
 * Event names passed to logEvent to track the upload lifecycle.
 */
const val MAZU_LOG_START_REPORT = "mazu_log_report_start"
const val MAZU_LOG_CALL_REPORT_WHEN_REPORTING = "mazu_log_call_report_when_reporting"
const val MAZU_LOG_REPORT_SUCCESS = "mazu_log_report_success"
const val MAZU_LOG_REPORT_START_FAILED = "mazu_log_report_start_failed"
const val MAZU_LOG_REPORT_ERROR = "mazu_log_report_failed"
const val MAZU_LOG_REPORT_CALLBACK = "mazu_log_report_callback"
const val MAZU_LOG_REPORT = "mazu_log_report"

@Tag("MazuLogAgent")
class MazuLogAgent : ILogAgent {

    /**
     * Becomes true only after doLogInit returns without throwing, and returns to false only when
     * cleanup reports MINOS_OK.
     */
    private val logInit = AtomicBoolean(false)
    /**
     * Set only by updateAccountConfig, and only after the agent accepts the account config, so
     * later uploads skip sending it again.
     */
    private val mAccountConfig = AtomicBoolean(false)

    /**
     * 记录是否正在上传数据，上传数据之前需要将该值置为 true，上传完成后置为 false
     * 调用上传接口时查询上传状态
     */
    private val isReporting = AtomicBoolean(false)

    /**
     * 是否开启MinosAgent提供的日志回调
     */
    @Volatile
    var sdkCallbackEnable = false

    /**
     * A single worker thread means an init queued before an upload or log call finishes first.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Holds each report callback from when the request is made until its callback runs and removes
     * it, keyed for example as "crash&<millis>".
     */
    private val uploadCallbackMap = LinkedHashMap<String, MazuReportCallback>()

    /**
     * 日志缓冲区
     */
    val logBuilder = StringBuilder()
    /**
     * Lazy, so the callback object is created only when doLogInit registers it.
     */
    private val logDataCallback by lazy {
        object : LogContentCallback() {
            override fun callback(
                logClass: LogClass?, tag: String?,
                content: String?, logid: String?
            ): Int {
                // A null class falls back to DEBUG, which is below ERROR, so such entries are
                // never buffered.
                val logClassInt = logClass?.swigValue() ?: LogClass.LOG_CLASS_DEBUG.swigValue()
                // Keeps only entries whose class value is at least ERROR's and whose content is
                // not empty.
                if (logClassInt >= LogClass.LOG_CLASS_ERROR.swigValue() &&
                    !content.isNullOrEmpty()
                ) {
                    // Encoding stops an "&" inside the content from looking like a separator;
                    // "a&b" is stored as "a%26b&".
                    logBuilder.append(URLEncoder.encode(content, "UTF-8")).append(LOG_SEPARATOR)
                }
                return 0
            }
        }
    }

    /**
     * Maps the integer level to an agent class, prefixes the type with the client-running tag, and
     * logs with a freshly generated log id.
     */
    fun doLog(level: Int, type: String?, content: String?, logID: String?) {
        if (!logInit.get()) {
            init()
            return
        }
        executor.submit {
            // Checked again because a doClean queued earlier may have reset logInit before this
            // task runs.
            if (!logInit.get()) {
                return@submit
            }
            d("doLog ${
                MinosAgent.minosAgentLog(
                    getMinosLogLevel(level),
                    MinosAgentConstants.CLIENT_RUNNING_TAG_PREFIX + type,
                    content,
                    MinosAgent.minosAgentRandomLogid()
                )
            } >> $content")
        }
    }

    /**
     * 反初始化日志系统
     */
    fun doClean() {
        // Without a completed init there is nothing to clean up, so no task is queued.
        if (!logInit.get()) {
            return
        }
        executor.submit {
            // The content callback is unregistered only in debug mode.
            if (Logger2.isDebugMode()) {
                //反初始化，清理注册的回调
                MinosAgent.minosAgentInternalLoggerSetLogContentCallback(null)
            }
            val res = MinosAgent.minosAgentGlobalCleanup()
            // If cleanup fails, logInit stays true and later calls keep reaching the agent.
            logInit.set(res != MACode.MINOS_OK)
            d("do Clean result: $res mInit:${logInit.get()}")
        }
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
        if (!logInit.get()) {
            return
        }
        logEvent(MAZU_LOG_START_REPORT)
        // An overlapping upload is only counted as an event. It is not blocked and is still
        // queued.
        if (isReporting.get()) {
            logEvent(MAZU_LOG_CALL_REPORT_WHEN_REPORTING)
        }
        executor.submit {
            // Set when the task runs and cleared by MazuReportCallback when the agent reports
            // back.
            isReporting.set(true)
            // Pushes account credentials before the report so the request carries them, at most
            // once after it succeeds.
            updateAccountConfig()
            val uploadTime = System.currentTimeMillis().toString()
            val uploadCallback = MazuReportCallback(
                type,
                dimen,
                list,
                logCallback,
                uploadTime
            )
            val moduleTagParams = "module_tag=$type"
            // Same key that the callback removes once the report finishes.
            uploadCallbackMap[type + LOG_SEPARATOR + uploadTime] = uploadCallback
            val res = MinosAgent.minosAgentInstantReportByTag(
                BigInteger.valueOf(startTime),
                BigInteger.valueOf(endTime),
                JSONArray(list).toString(),
                moduleTagParams,
                uploadCallback
            )
            d("upload result: $res mInit:${logInit.get()}")
            val eventData = JSONObject()
            try {
                eventData.put("retCode", res.toString())
                eventData.put("type", type)
                eventData.put("dimen", dimen)
            } catch (error: Throwable) {
                e(error)
            }
            // A failed start records an extra event, and MAZU_LOG_REPORT is recorded in every case
            // with the return code.
            if (res != MACode.MINOS_OK) {
                logEvent(MAZU_LOG_REPORT_START_FAILED, eventData)
            }
            logEvent(MAZU_LOG_REPORT, eventData)
        }
    }

    private fun getModuleReportParams(moduleTag: String): String {
        // Wraps one tag in a JSON array; "x" becomes ["x"].
        return JSONArray(listOf(moduleTag)).toString()
    }

    fun isEnable(): Boolean {
        return logInit.get()
    }


    fun init() {
        if (logInit.get()) {
            return
        }
        executor.submit {
            // runCatching swallows the exception from a failed step, so logInit stays false and
            // the next init or doLog call tries again.
            runCatching {
                doLogInit()
                logInit.set(true)
            }
        }
    }

    /**
     * Applies the configs in a fixed order, all built from one ConfigMinosAgent. Any non-OK result
     * throws, so later steps are skipped.
     */
    private fun doLogInit() {
        d("doInit start")
        val cfg = ConfigMinosAgent()
        val initConfig = MinosInitConfig()
        val cfgText = initConfig.getConfig(cfg)
        d("init config text: $cfgText")
        val res = MinosAgent.minosAgentGlobalInit(cfgText, initConfig.getMinosKey(), byteArrayOf())
        d("initConfig result:$res")
        if (res != MACode.MINOS_OK) {
            throw IllegalMonitorStateException("init config fail")
        }

        val printConfig = MinosPrintConfig().getConfig(cfg)
        val printRes =
            MinosAgent.minosAgentBuildInDevSetPrintConfig(BuildInLogDev.LOGDEV_CLIENT_RUNNING, printConfig)
        d("print config text:$printConfig")
        d("set print config result:$printRes")
        if (printRes != MACode.MINOS_OK) {
            throw IllegalMonitorStateException("print config fail")
        }

        val cacheConfigText = MinosCacheConfig().getConfig(cfg)
        val cacheRes =
            MinosAgent.minosAgentBuildInDevSetCacheConfig(BuildInLogDev.LOGDEV_CLIENT_RUNNING, cacheConfigText)
        d("cache text::$cacheConfigText")
        d("set cache config result:$cacheRes")
        if (cacheRes != MACode.MINOS_OK) {
            throw IllegalMonitorStateException("cache config fail")
        }

        val uploadConfig = MinosUploadConfig().getConfig(cfg)
        val uploadRes =
            MinosAgent.minosAgentBuildInDevSetUploadConfig(BuildInLogDev.LOGDEV_CLIENT_RUNNING, uploadConfig)
        d("upload text::$uploadConfig")
        d("set upload config result:$uploadRes")
        if (uploadRes != MACode.MINOS_OK) {
            throw IllegalMonitorStateException("upload config fail")
        }

        val commonText = MinosCommonConfig().getConfig(cfg)
        val commonRes = MinosAgent.minosAgentGlobalSetCommonConfig(commonText)
        d("common text::$commonText")
        d("set common config result:$commonRes")
        if (commonRes != MACode.MINOS_OK) {
            throw IllegalMonitorStateException("common config fail")
        }
        // Read only here, so enabling sdkCallbackEnable after init has no effect until init runs
        // again.
        if (sdkCallbackEnable) {
            MinosAgent.minosAgentInternalLoggerSetLogContentCallback(logDataCallback)
        }
    }

    /**
     * 更新账户信息。
     */
    private fun updateAccountConfig() {
        if (!logInit.get()) {
            return
        }
        if (mAccountConfig.get()) {
            d("already update return")
            return
        }
        val stoken = AccountUtils.getInstance().stoken
        // If either credential is empty, the flag stays false and the next upload tries again.
        if (TextUtils.isEmpty(AccountUtils.getInstance().bduss) || TextUtils.isEmpty(stoken)) {
            return
        }
        val commonText = MinosCommonConfig()
            .getAccountConfig(AccountUtils.getInstance().bduss, stoken)
        d("updateAccountConfig common text:$commonText")
        val commonRes = MinosAgent.minosAgentGlobalSetCommonConfig(commonText)
        d("updateAccountConfig set common config result:$commonRes")
        // Marks the config as done only when the agent accepts it; otherwise it is retried on the
        // next upload.
        mAccountConfig.set(commonRes == MACode.MINOS_OK)
    }

    fun onNetworkStateChanged(isWifiConnected: Boolean) {
        if (!logInit.get()) {
            return
        }
        executor.submit {
            // Rebuilds the upload config for the current network type and applies it to the
            // client-running device.
            val uploadUpdate = MinosUploadConfig().getNetworkUploadConfig(isWifiConnected)
            d("updateNetwork updateStr:$uploadUpdate")
            val res =
                MinosAgent.minosAgentBuildInDevSetUploadConfig(BuildInLogDev.LOGDEV_CLIENT_RUNNING, uploadUpdate)
            d("updateNetwork:$res")
        }
    }

    /**
     * Returns null before init. Levels 1 to 7 map from MIN to MAX, and any other value such as 0
     * or 9 falls back to MIN.
     */
    private fun getMinosLogLevel(logLevel: Int): LogClass? {
        if (!logInit.get()) {
            return null
        }
        return when (logLevel) {
            1 -> LogClass.LOG_CLASS_MIN
            2 -> LogClass.LOG_CLASS_DEBUG
            3 -> LogClass.LOG_CLASS_INFO
            4 -> LogClass.LOG_CLASS_WARNING
            5 -> LogClass.LOG_CLASS_ERROR
            6 -> LogClass.LOG_CLASS_CRITICAL
            7 -> LogClass.LOG_CLASS_MAX
            else -> LogClass.LOG_CLASS_MIN
        }
    }

    /**
     * Inner class because it clears the outer isReporting flag, reads and clears logBuilder, and
     * removes itself from uploadCallbackMap.
     */
    inner class MazuReportCallback(
        private val type: String,
        private val dimen: String,
        private val list: List<String>?,
        private val logCallback: LogCallback?,
        private val uploadTime: String
    ) : InstantReportCallback() {
        override fun callback(
            curlCode: Int,
            serverCode: Int,
            httpCode: Int,
            response: String?
        ): Int {
            //上报完成后置为false
            isReporting.set(false)
            // 0 signals success to logCallback, and -1 signals failure.
            var retCode = 0
            d("report call curlCode $curlCode > serverCode $serverCode   logCallback >> $logCallback")
            val json = JSONObject()
            try {
                json.put("httpCode", httpCode)
                json.put("response", response ?: "")
                json.put("extra", list?.joinToString())
                json.put("curlCode", curlCode)
                json.put("serverCode", serverCode)
                json.put("uploadServerUrl", URLEncoder.encode(UPLOAD_SERVER_URL, "UTF-8"))
                json.put("timestampUrl", URLEncoder.encode(TIME_STAMP_URL, "UTF-8"))
            } catch (error: Throwable) {
                e(error)
            }
            val eventData = JSONObject()
            try {
                eventData.put("type", type)
                eventData.put("dimen", dimen)
            } catch (error: Throwable) {
                e(error)
            }
            // Success requires both codes to be zero; curlCode 0 with serverCode 5 is treated as a
            // failure.
            if (curlCode == 0 && serverCode == 0) {
                logEvent(MAZU_LOG_REPORT_SUCCESS)
            } else {
                try {
                    eventData.put("json", json.toString())
                    eventData.put("logBuilder", logBuilder.toString())
                } catch (error: Throwable) {
                    e(error)
                }
                logEvent(MAZU_LOG_REPORT_ERROR, eventData)
                // Cleared only after a failure has attached it, so on success the buffer keeps
                // growing.
                logBuilder.clear()
                retCode = -1
            }
            logEvent(MAZU_LOG_REPORT_CALLBACK, eventData)
            // The caller receives the result code plus the JSON describing the HTTP, curl and
            // server results.
            logCallback?.onLog(retCode, json.toString())
            uploadCallbackMap.remove(type + LOG_SEPARATOR + uploadTime)
            return super.callback(curlCode, serverCode, httpCode, response)
        }
    }

}
