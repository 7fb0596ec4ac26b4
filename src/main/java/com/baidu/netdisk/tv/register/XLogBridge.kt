/*
 * Registers an XLog implementation that forwards log calls and upload requests to Minos. log
 * builds a JSON record from the call's fields and writes it at a level mapped from XLog's scale.
 * upload works out a time window from the UBC log server config and asks Minos to upload the given
 * spaces plus three fixed ones, reporting back through UploadCallbackAdapter.
 */
@file:JvmName("XLogBridge")

package com.baidu.netdisk.tv.register

import android.text.TextUtils
import com.baidu.netdisk.base.storage.config.ServerConfigKey
import com.baidu.netdisk.minoslog.MinosLog
import com.baidu.netdisk.ubc.UbcLogConfig
import com.baidu.netdisk.xlog.LogIdGenerator
import com.baidu.netdisk.xlog.XLogInterface
import com.baidu.netdisk.xlog.XLogManager
import com.baidu.netdisk.xlog.XLogUploadCallback
import com.baidu.netdisk.xlog.XLogUploadParams
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.json.JSONObject

/**
 * 添加 Minos 日志到 XLog 框架
 * 将 XLog 的日志转发到 Minos 日志平台
 */
@Tag("addMazuXLogImpl")
fun addMazuXLog() {
    // 使用 Implementation 添加 Minos 日志实现
    XLogManager.addLogImpl(object : XLogInterface {
        override fun log(
            type: Int,
            level: Int,
            sessionId: Long,
            moduleName: String,
            subModuleName: String?,
            taskId: String?,
            taskDes: String?,
            msgDes: String?,
            extInfoJson: String?,
            dataFlow: String?,
            requestId: String?,
            isUserEvent: Boolean
        ) {
            // 构造日志 ID
            val logId = if (TextUtils.isEmpty(taskId)) {
                // A null or empty task id is replaced by a generated id, so every record carries a
                // taskID.
                LogIdGenerator.next()
            } else {
                taskId
            }

            // 解析扩展信息
            val extInfoMap = extInfoJson?.takeIf { it.isNotEmpty() }
                ?.runCatching { JSONObject(this) }
                ?.onFailure { it.e() }
                ?.getOrNull()

            // 构造 JSONObject
            val logJsonObject = JSONObject().apply {
                // With org.json, putting a null value removes the key, so null optional strings
                // such as subModuleName or requestId are left out of the record.
                put("type", type)
                put("level", level)
                // sessionId is stored as a string, not as a number.
                put("sessionId", sessionId.toString())
                put("moduleName", moduleName)
                put("subModuleName", subModuleName)
                put("taskID", logId)
                put("taskDes", taskDes)
                put("msgDes", msgDes)
                // 如果扩展信息存在则添加
                extInfoMap?.let {
                    // Nested as an object, not a string; when the input was null, empty or failed
                    // to parse (the failure is logged), the key is left out.
                    put("extInfo", it)
                }
                put("dataFlow", dataFlow)
                put("requestID", requestId)
                put("isUserEvent", isUserEvent)
                put("timestamp", System.currentTimeMillis())
            }

            // 类型映射：XLog -> Minos
            val minosLevel = when (level) {
                // Levels 0 and 1 both become 2, and 2 to 5 shift up by one; any other value falls
                // back to 2. For example, 3 becomes 4 and 9 becomes 2.
                0, 1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                else -> 2
            }

            // 调用 Minos 日志接口
            MinosLog.doLog(minosLevel, moduleName, logJsonObject.toString(), null)
        }

        override fun upload(params: XLogUploadParams, callback: XLogUploadCallback?) {
            val config = ServerConfigKey.getCfgConfigBodyByType(ServerConfigKey.ConfigType.UBC_LOG_CONFIG)
            val ubcConfig = UbcLogConfig(config)
            // The window ends the configured minutes after now and starts the configured days
            // before now; for example, 30 minutes and 7 days give now+1,800,000 ms and
            // now-604,800,000 ms.
            val endTime = System.currentTimeMillis() + ubcConfig.getEndOffsetMinutes() * 60000L
            val startTime = System.currentTimeMillis() - ubcConfig.getStartOffsetDays() * 86400000L
            "触发文件日志主动上报 $startTime - $endTime".d()
            val spaceList = ArrayList<String>()
            spaceList.addAll(params.spaceList)
            // The caller's spaces come first, and common, performance and error are always
            // appended, even if they are already present.
            spaceList.add("common")
            spaceList.add("performance")
            spaceList.add("error")
            // Times are passed to Minos in seconds; the integer division drops the milliseconds.
            MinosLog.upload(params.type, "", spaceList,
                startTime / 1000,
                endTime / 1000,
                UploadCallbackAdapter(params, callback))
        }
    })
}
