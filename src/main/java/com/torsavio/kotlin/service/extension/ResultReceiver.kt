/*
 * Sends service results back through a ResultReceiver as a result code plus a Bundle built with
 * the extension Bundle builder. Success uses RESULT_SUCCESS, with any payload under EXTRA_RESULT.
 * Every kind of failure uses RESULT_FAILED, and the receiving side tells failures apart only by
 * which EXTRA_ERROR keys the Bundle holds. The receiver-first functions only forward to the
 * extensions.
 */
@file:JvmName("ResultReceiverKt")

package com.torsavio.kotlin.service.extension

import android.os.ResultReceiver
import com.torsavio.kotlin.extension.Bundle

internal const val RESULT_SUCCESS = 1
internal const val RESULT_FAILED = 2
internal const val EXTRA_RESULT = "com.torsavio.RESULT"
internal const val EXTRA_ERROR = "com.torsavio.ERROR"
internal const val EXTRA_ERROR_MESSAGE = "com.torsavio.ERROR_MESSAGE"
internal const val EXTRA_ERROR_NETWORK = "com.torsavio.ERROR_NETWORK"

/**
 * 回送成功结果，数据放在 com.torsavio.RESULT 下
 */
fun <T> ResultReceiver.right(data: T) {
    send(RESULT_SUCCESS, Bundle { EXTRA_RESULT - data })
}

/**
 * 回送失败，可带附加数据
 */
fun ResultReceiver.wrong(vararg extras: Pair<String, Any?>) {
    send(RESULT_FAILED, Bundle {
        // Each pair goes in under its own key; with no extras the Bundle is empty and the receiver
        // sees only RESULT_FAILED.
        extras.forEach { (key, value) -> key - value }
    })
}

/**
 * 回送服务端错误号
 */
fun ResultReceiver.serverWrong(errorNumber: Int, errorMessage: String? = null) {
    send(RESULT_FAILED, Bundle {
        EXTRA_ERROR - errorNumber
        EXTRA_ERROR_MESSAGE - errorMessage
    })
}

/**
 * 回送网络错误
 */
fun ResultReceiver.networkWrong() {
    send(RESULT_FAILED, Bundle { EXTRA_ERROR_NETWORK - true })
}

/**
 * 以下为接收者作首个参数的写法
 */
@JvmName("rightTo")
fun <T> right(receiver: ResultReceiver, data: T) {
    // Named rightTo on the JVM because this function and the extension right both compile to a
    // static right(ResultReceiver, Object) in ResultReceiverKt, which would clash.
    receiver.right(data)
}

/**
 * 回送不带数据的成功结果
 */
fun right(receiver: ResultReceiver) {
    // Needs no JvmName: its JVM signature takes only the receiver, unlike the extension's two
    // parameters.
    receiver.send(RESULT_SUCCESS, Bundle {})
}

/**
 * Same clash as rightTo: this function and the vararg extension both compile to (ResultReceiver,
 * Pair[]).
 */
@JvmName("wrongTo")
fun wrong(receiver: ResultReceiver, vararg extras: Pair<String, Any?>) {
    receiver.wrong(*extras)
}

@JvmName("serverWrongTo")
fun serverWrong(receiver: ResultReceiver, errorNumber: Int, errorMessage: String? = null) {
    receiver.serverWrong(errorNumber, errorMessage)
}
