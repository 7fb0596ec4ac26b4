/*
 * Builds logging and log-upload settings from a JSON string. The string constructor parses the
 * string into a second UbcConfig and copies its fields onto this one. Every default is kept when
 * the string is empty or parsing fails. While copying, it also pushes per-space write switches
 * into the memory config. The companion object forwards shared statistics settings to
 * StisticsLogic.
 */
package com.baidu.netdisk.ubc

import android.text.TextUtils
import com.baidu.netdisk.config.ConfigManager
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.utils.JsonUtils
import com.google.gson.annotations.SerializedName
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull

class UbcConfig {
    /**
     * Log tag used only for the parse-failure message in init.
     */
    private val TAG: String = "ConfigUbcLog"
    /**
     * Each serialized field is filled from the parsed copy in init. The values given here remain
     * when parsing is skipped or fails.
     */
    @SerializedName("can_write_ubc_log")
    private var canWriteUbcLog: Boolean = false
    @SerializedName("limit_milli_seconds")
    private var limitMilliSeconds: Long = 1000
    @SerializedName("limit_number")
    private var limitNumber = 2000
    @SerializedName("time_interval")
    private var timeInterval: Long = 1000
    @SerializedName("space_log_settings")
    private var spaceLogSettings: ArrayList<SpaceLogSetting>? = null
    @SerializedName("can_active_upload_log")
    private var canActiveUploadLog: Boolean = false
    @SerializedName("active_upload_max_size")
    private var activeUploadMaxSize: Long = 50 * 1024
    /**
     * Readable from outside but assigned only in init. getEndOffsetMinutes returns this same
     * value.
     */
    @SerializedName("active_upload_end_time_add_minutes")
    var activeUploadEndTimeAddMinutes: Long = 5L
        private set
    @SerializedName("active_upload_start_time_interval")
    var activeUploadStartTimeInterval: Long = 2L
        private set

    constructor(logConfig: String) {
        // Empty input skips parsing, so every field keeps its declared default.
        if (!TextUtils.isEmpty(logConfig)) {
            init(logConfig)
        }
    }

    constructor()

    private fun init(logConfig: String) {
        // Any Throwable from parsing becomes a failure value, so a bad string never escapes the
        // constructor.
        val result = try {
            success(JsonUtils.fromJson(logConfig, UbcConfig::class.java))
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        // On failure only the message is logged, and the when below leaves every field untouched.
        if (result is Either.Left) {
            KernelLog.d(TAG, result.value.message)
        }
        when (val right = result.successOrNull()) {
            null -> {}
            else -> {
                canWriteUbcLog = right.canWriteUbcLog
                limitMilliSeconds = right.limitMilliSeconds
                limitNumber = right.limitNumber
                timeInterval = right.timeInterval
                // The list may be null, and then no memory-config switch is set.
                spaceLogSettings = right.spaceLogSettings
                spaceLogSettings?.forEach {
                   // Only the names network, video and upload map to a key, and the check below
                   // skips any other name. For example, {space_name: "video", write_enable: true}
                   // puts true under memory_config_key_video_enable.
                   val key = when(it.spaceName){
                        "network"-> "memory_config_key_network_enable"
                        "video"-> "memory_config_key_video_enable"
                        "upload"-> "memory_config_key_upload_enable"
                        else -> ""
                   }
                    if (key.isNotEmpty()){
                        ConfigManager.memoryConfig().put(key, it.writeEnable)
                    }
                }
                canActiveUploadLog = right.canActiveUploadLog
                activeUploadMaxSize = right.activeUploadMaxSize
                activeUploadEndTimeAddMinutes = right.activeUploadEndTimeAddMinutes
                activeUploadStartTimeInterval = right.activeUploadStartTimeInterval
            }
        }
    }

    /** 主动上报日志时, 时间窗口结束于当前时间之后的分钟数. */
    fun getEndOffsetMinutes(): Long = activeUploadEndTimeAddMinutes

    /** 主动上报日志时, 时间窗口开始于当前时间之前的天数. */
    fun getStartOffsetDays(): Long = activeUploadStartTimeInterval

    /**
     * 统计的公共设置 (见 [StisticsLogic]).
     */
    companion object {
        /**
         * Each companion function asks StisticsLogic on every call and caches nothing here.
         */
        @JvmStatic
        fun isDebug(): Boolean = StisticsLogic.isDebug()

        /** 写日志的总开关: 统计启用时打开. */
        @JvmStatic
        fun isWriteLogEnabled(): Boolean = StisticsLogic.isEnabled()

        /**
         * Nullable, passed straight through from StisticsLogic with no fallback.
         */
        @JvmStatic
        fun getUid(): String? = StisticsLogic.getUid()

        @JvmStatic
        fun getClientType(): String? = StisticsLogic.getClientType()
    }
}
