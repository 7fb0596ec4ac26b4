/*
 * Sends an Either result to a ResultReceiver. A Right value is delivered as success and then given
 * to the success callback. A Left is routed by its string key to the general, server or network
 * error path.
 */
package com.baidu.netdisk.network.exception

import android.os.ResultReceiver
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.networkWrong
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.serverWrong
import com.torsavio.kotlin.service.extension.wrong

fun <T : Any> dispatchResult(receiver: ResultReceiver?, result: Either<Pair<String, Int>, T>,
    success: (T) -> Unit = {}) {
    // With no receiver, neither the receiver nor the success callback is called.
    if (receiver == null) {
        return
    }
    when (result) {
        is Either.Right -> {
            receiver.right(result.value)
            success(result.value)
        }
        is Either.Left -> {
            // A Left whose key matches none of these branches sends nothing to the receiver.
            when {
                result.value.first == "common_error_key" -> {
                    receiver.wrong(result.value)
                }
                result.value.first.startsWith("server_error_key") -> {
                    // For a key such as "server_error_key:quota" the message sent on is "quota":
                    // the 16-character prefix plus one separator character make 17.
                    val code = result.value.second
                    var errorMsg = result.value.first
                    // 去掉 key 前缀及其后的分隔符
                    errorMsg = errorMsg.substring(17)
                    receiver.serverWrong(code, errorMsg)
                }
                result.value.first == "network_error_key" -> {
                    receiver.networkWrong()
                }
            }
        }
    }
}
