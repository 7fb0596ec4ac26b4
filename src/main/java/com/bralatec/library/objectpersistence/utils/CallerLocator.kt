/*
 * Builds debug log lines tagged with the process name, the thread name and the nearest calling
 * location in the objectpersistence package. callerLog returns at once unless isEnable is true,
 * and only then evaluates the message lambda and walks the stack through describeCaller.
 */
package com.bralatec.library.objectpersistence.utils

import android.text.TextUtils
import android.util.Log

object CallerLocator {

    var processName: String = ""
        private set

    /**
     * 调试开关
     */
    @Volatile
    var isEnable: Boolean = false
        private set

    /**
     * 定位调用栈中第一个位于 objectpersistence 包内（本类除外）的调用位置
     */
    fun describeCaller(): String {
        // Frames run innermost first and the loop stops at the first match, so the nearest library
        // caller wins; when no frame matches, the result is an empty string.
        val stackTrace = Throwable().stackTrace
        val buffer = StringBuffer()
        for (currentStackTraceElement in stackTrace) {
            val currentClassName = currentStackTraceElement.className
            if (!TextUtils.isEmpty(currentClassName)){
                val currentName: String = currentClassName
                val myName : String= CallerLocator::class.java.simpleName
                if (currentName.contains("objectpersistence") && !currentName.contains(myName)) {
                    val locationInfo =
                        currentName.replace("objectpersistence.", "") + "." + currentStackTraceElement.methodName +
                                "(" + currentStackTraceElement.lineNumber + ")"
                    buffer.append(locationInfo)
                    break
                }
            }

        }
        return buffer.toString()
    }

    /**
     * 调试开关打开时打印一条带进程、线程和调用位置的日志，message 只在打开时求值
     */
    fun callerLog(message: () -> String) {
        if (!isEnable) {
            return
        }
        Log.d("objectpersistence", "($processName ${Thread.currentThread().name}) ${describeCaller()}: ${message()}")
    }

}
