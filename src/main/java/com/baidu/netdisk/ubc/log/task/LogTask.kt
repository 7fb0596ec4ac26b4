/*
 * LogTask turns one queued entry into a string and writes it to a yalog logger. When isJsonMsg is
 * true, the message is written unchanged. Otherwise, execute() builds a JSON record from the task
 * fields plus the uid, client type and session id, all read at write time. execute() is called by
 * LogTaskQueue on the writer thread.
 */
package com.baidu.netdisk.ubc.log.task

import android.util.Log
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.ubc.UbcConfig
import com.baidu.yalog.LoggerManager

class LogTask(
    private val logId: String, // required
    private val space: String, // required
    private val message: String, // required
    private val isJsonMsg: Boolean, //提供两个接口，一个直接传入json，一个由ubc自己传入
    // 以下字段 isJsonMsg= true的时候不需要
    private val type: String, // required
    private val level: String, // required
    private val mouduleId: String,
    private val taskId: String,
    private val timeStamp: String
) {
    // 具体的某个模块的埋点
    fun execute() {
        // The switch is checked when the task runs, so tasks queued while it was on are dropped if
        // it is off by then.
        if (!UbcConfig.isWriteLogEnabled()) {
            logDebug("全局写log开关----关闭")
            return
        }
        val logMessage = if (isJsonMsg){
            message
        } else{
            createSingleLog(
                timeStamp,
                UbcConfig.getUid()?: "",
                UbcConfig.getClientType(),
                type,
                level,
                ConfigStore.getInstance().getString("key_start_seesion_id"),
                mouduleId,
                taskId,
                message
            ).toString()
        }
        // flush is always false on this path, so yaLog.flush is never called from here.
        writeToLogger(
            logId, space, logMessage, false
        )
    }

    private fun writeToLogger(
        logId: String,
        space: String,
        message: String,
        flush: Boolean
    ) {
        // An empty space falls back to the logger config named "default".
        val configName = space.takeIf { it.isNotEmpty() }
            ?: "default"
        val yaLog = LoggerManager.getLogger(configName)
        logDebug("ubc write a log:--logid--$logId---space--$configName--content--$message")
        yaLog.write(logId, "", message)
        if (flush) {
            yaLog.flush(false)
        }
    }

    private fun logDebug(msg: String){
        if (UbcConfig.isDebug()){
            Log.d("UbcLog", msg)
        }
    }

}
