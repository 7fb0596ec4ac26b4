/*
 * Maps a file type once to three statistics event names, then records exceptions, API failures,
 * plain failure reasons and call counts under those names through the shared statistics provider.
 * Each report method is a single recordEvent call, so the event used depends only on the type
 * given at construction.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider
import com.baidu.netdisk.network.exception.RemoteException
import java.io.IOException

/**
 * diff错误上报器
 *
 * @param type 文件类型
 */
class DiffErrorReporter(private val type: Type) {

    private val exceptionEvent: String
    private val apiFailedEvent: String
    private val callEvent: String

    init {
        val type = this.type
        // The when blocks are exhaustive over File, Image and Video, so each event name is fixed
        // in the constructor and never changes afterwards.
        exceptionEvent = when (type) {
            Type.File -> "quick_file_diff_exception2"
            Type.Image -> "image_quick_file_diff_exception2"
            Type.Video -> "video_quick_file_diff_exception2"
        }
        apiFailedEvent = when (type) {
            Type.File -> "quick_file_diff_api_failed2"
            Type.Image -> "image_quick_file_diff_api_failed2"
            Type.Video -> "video_quick_file_diff_api_failed2"
        }
        callEvent = when (type) {
            Type.File -> "quick_file_diff_call2"
            Type.Image -> "image_quick_file_diff_call2"
            Type.Video -> "video_quick_file_diff_call2"
        }
    }

    /**
     * 报异常
     *
     * @param throwable 异常
     */
    fun reportException(throwable: Throwable) {
        CommonDBStatisticsProvider.getStatistics().recordEvent(exceptionEvent, throwable.message ?: throwable.toString())
    }

    /**
     * 报网络异常
     *
     * @param throwable 网络异常
     */
    fun reportApiFailure(throwable: Throwable) {
        // The message is used when present; only when it is null is the throwable's text recorded
        // plus a suffix: the cause's message for an IOException, the error code for a
        // RemoteException, nothing otherwise.
        CommonDBStatisticsProvider.getStatistics().recordEvent(
                apiFailedEvent,
                throwable.message
                        ?: "$throwable" + when (throwable) {
                            is IOException -> ",${throwable.cause?.message}"
                            else -> if (throwable is RemoteException) ",${throwable.errorCode}" else ""
                        })
    }

    /**
     * 报错误
     *
     * @param reason 错误消息
     */
    fun reportFailure(reason: String) {
        CommonDBStatisticsProvider.getStatistics().recordEvent(exceptionEvent, reason)
    }

    /**
     * 报请求调用
     */
    fun reportCall() {
        CommonDBStatisticsProvider.getStatistics().recordEvent(callEvent)
    }
}
