/*
 * UbcLogger is the entry point for running-type log records at error, info or debug level. Each
 * call first passes through LogRateLimiter. If it is allowed, the call becomes a LogTask queued on
 * LogWriteManager's queue. Nothing is written here: the queued task is run later by the writer
 * thread, which runs only after LogWriteManager.startWriteLog has been called.
 */
package com.baidu.netdisk.ubc.log

import android.util.Log
import com.baidu.netdisk.ubc.UbcConfig
import com.baidu.netdisk.ubc.log.task.LogTask
import com.baidu.netdisk.ubc.log.task.LogWriteManager
import com.torsavio.kotlin.extension.e

class UbcLogger {

    /**
     * e, i and d differ only in the level they pass; all three use LogType.RUNNING.
     */
    fun e(logId: String, space: String, mouduleId: String, taskId: String, message: String) {
        writeLogWithControl(
            logId = logId,
            space = space,
            type = LogType.RUNNING.type,
            level = LogLevel.ERROR.level,
            mouduleId = mouduleId,
            taskId = taskId,
            message = message
        )
    }

    fun i(logId: String, space: String, mouduleId: String, taskId: String, message: String) {
        writeLogWithControl(
            logId = logId,
            space = space,
            type = LogType.RUNNING.type,
            level = LogLevel.INFO.level,
            mouduleId = mouduleId,
            taskId = taskId,
            message = message
        )
    }

    fun d(logId: String, space: String, mouduleId: String, taskId: String, message: String) {
        writeLogWithControl(
            logId = logId,
            space = space,
            type = LogType.RUNNING.type,
            level = LogLevel.DEBUG.level,
            mouduleId = mouduleId,
            taskId = taskId,
            message = message
        )
    }

    /**
     * The rate check comes first, so a refused call creates no task. An accepted call is
     * timestamped here, when it is queued, not when it is written.
     */
    private fun writeLogWithControl(
        logId: String,
        space: String,
        type: Int, // required
        level: String, // required
        mouduleId: String,
        taskId: String,
        message: String
    ) {
        if (!LogRateLimiter.allow()) {
            logDebug("writeLogWithControl, 命中频控，不打log")
            return
        }
        logDebug("$level - $taskId - $message")
        // isJsonMsg is false, so LogTask builds the JSON record from these fields. The type is
        // passed as its string form.
        LogWriteManager.getTaskManager().addTask(
            LogTask(logId, space, message, false, type.toString(), level, mouduleId, taskId, System.currentTimeMillis().toString())
        )
    }

    private fun logDebug(msg: String){
        if (UbcConfig.isDebug()){
            Log.d("UbcLog", msg)
        }
    }

    companion object {
        /**
         * Runs once, when the class is first initialised. A failure to load the library is logged
         * and swallowed, so initialisation of UbcLogger does not fail because of it.
         */
        init {
            try {
                System.loadLibrary("c++_shared")
            } catch (e: Throwable) {
                e.e()
                Log.e("UbcLog", "Native libraries failed to load - $e")
            }
        }
    }
}
