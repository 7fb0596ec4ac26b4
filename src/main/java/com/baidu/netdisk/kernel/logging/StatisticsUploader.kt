/*
 * Writes debug statistics lines to a ContentProvider, but only when DebugConfig enables debugging,
 * the text is non-empty and the caller runs in the main process. reportWithContext formats the
 * pid, a timestamp and the text into ContentValues and inserts them at a URI built from
 * DebugConfig parts. If the insert fails, it posts a ToastRunnable to the main thread and logs a
 * warning. isMainProcess caches its answer in mainProcessCache for the rest of the process.
 */
package com.baidu.netdisk.kernel.logging

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.KernelLog
import com.torsavio.kotlin.extension.e
import java.sql.Date
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 线下统计信息上报：仅在主进程中通过 ContentProvider 写入统计日志
 */
object StatisticsUploader {

    /**
     * Null until the first check; afterwards it stays true or false.
     */
    private var mainProcessCache: Boolean? = null

    /**
     * @param text 额外的上报信息
     */
    fun report(text: String?) {
        if (!DebugConfig.debugEnabled) {
            return
        }
        reportWithContext(text, BaseApplication.mContext)
    }

    /**
     * 写入失败时弹出提示并记录警告日志
     *
     * @param text 额外的上报信息
     */
    fun reportWithContext(text: String?, context: Context) {
        if (!DebugConfig.debugEnabled) {
            return
        }
        // A one-element list turns the steps into a pipeline; any filter that drops the context
        // ends it silently.
        listOf(context)
                .filter {
                    isMainProcess(it)
                }
                .filter {
                    !TextUtils.isEmpty(text)
                }
                .map {
                    ContentValues().apply{
                        val date = Date(System.currentTimeMillis())
                        val timeFormat = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()).format(date)
                        // For pid 1234 and text "x", the stored value is "1234 - <time> - x", with
                        // hours in 12-hour form.
                        put(DebugConfig.logPath, "${Process.myPid()} - $timeFormat - $text")
                    }
                }
                .map {
                    Uri.Builder().scheme(DebugConfig.contentScheme).authority(DebugConfig.crashHandlerAuthority).appendPath(DebugConfig.messagePath).build() to it
                }
                .map {
                    it.first to runCatching {
                        context.contentResolver.insert(it.first, it.second)
                    }.onFailure { throwable ->
                        throwable.e()
                    }
                }
                .map {
                    // These steps keep only failed inserts, so a successful insert produces no
                    // toast or log.
                    it.first to it.second.exceptionOrNull()
                }
                .filter {
                    it.second != null
                }
                .map {
                    it.first to it.second!!
                }
                .forEach {
                    val throwable = it.second
                    // A Toast has to be shown from the main thread, hence the post to a handler on
                    // the main looper.
                    Handler(Looper.getMainLooper()).post(ToastRunnable(throwable,context))
                    KernelLog.w(DebugConfig.TAG, throwable.message, throwable)
                }
    }

    /**
     * 判断是否为主进程，结果会被缓存
     *
     * @param context
     */
    private fun isMainProcess(context: Context): Boolean {
        if (mainProcessCache != null) {
            return mainProcessCache!!
        }
        runCatching {
            listOf(context)
                    .map {
                        val am = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        val procList = am.runningAppProcesses
                        val mainProcessName = it.packageName
                        val myPid = Process.myPid()
                        val processInfo = procList.find { procInfo -> procInfo.pid == myPid }
                        (processInfo != null) and (mainProcessName == processInfo?.processName)
                    }
                    .findLast {
                        it
                    }
                    .run {
                        // findLast yields true or null, so a true answer is cached and returned
                        // from isMainProcess right here.
                        if (this != null) {
                            mainProcessCache = this!!
                            return mainProcessCache!!
                        }
                    }
        }.onFailure {
            it.e()
        }
        // Reached when no process matches this pid, the names differ, or the query threw; false is
        // cached as well, so it is never rechecked.
        mainProcessCache = false
        return mainProcessCache!!
    }
}
