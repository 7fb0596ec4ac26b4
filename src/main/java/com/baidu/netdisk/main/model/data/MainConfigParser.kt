/*
 * Turns a raw API response into an AmisResponse, or into the exception that describes why it could
 * not. The body is parsed first, and then its "errno" field is read separately from the raw JSON.
 * A failed parse is classified as either a JSON error or a server business error. Even after a
 * successful parse, a nonzero errno is still treated as a failure.
 */
package com.baidu.netdisk.main.model.data

import android.util.Log

import com.baidu.netdisk.network.NetworkErrorHelper
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.ubc.log.task.MonitorJsonException
import com.baidu.netdisk.ubc.log.task.MonitorNetworkException
import com.google.gson.JsonParseException
import com.torsavio.amis.config2.AmisResponse
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.extension.fp.Either

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

@Tag("MainConfigParser")
class MainConfigParser : IApiResultParseable<AmisResponse> {
    @Throws(IOException::class, JSONException::class)
    override fun parse(response: ApiResponse?): AmisResponse? = parseResponse(response)

    @Throws(IOException::class, JSONException::class)
    fun parseResponse(response: ApiResponse?): AmisResponse? {
        // A null response or null content fails at once with MonitorNetworkException(0, null);
        // otherwise the body is logged.
        val jsonStr = response?.content?.let { d(it, "parser") }
            ?: throw MonitorNetworkException(0, null)
        // The parse outcome is wrapped in Either so the failure type can be inspected below
        // instead of propagating.
        return when (val result = try {
            AmisResponse.parse(jsonStr).let { success(it) }
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }) {
            is Either.Left -> {
                return when (val error = result.value) {
                    // 解析失败
                    is JsonParseException -> {
                        // Gson parse errors are reported as MonitorJsonException carrying the full
                        // stack trace text.
                        val stackTraceString = Log.getStackTraceString(error)
                        throw MonitorJsonException(0, stackTraceString)
                    }
                    // 服务端返回业务码errno!=0
                    else -> {
                        // Other failures reread errno from the raw body; optInt yields 0 when it
                        // is missing. If the body is not a JSON object, this constructor itself
                        // throws JSONException.
                        val errno = JSONObject(jsonStr).optInt("errno")
                        if (errno != 0) {
                            throw NetworkErrorHelper.buildRemoteException(errno, null, null)
                        } else {
                            throw JSONException(error.message)
                        }
                    }
                }
            }
            is Either.Right -> {
                // A parsed body with errno 0 is returned; e.g. errno 2 throws
                // MonitorNetworkException(2, jsonStr).
                return successOrNull(result)?.let {
                    JSONObject(jsonStr).optInt("errno").let { errno ->
                        when (errno) {
                            0 -> it
                            else -> throw MonitorNetworkException(errno, jsonStr)
                        }
                    }
                }

            }
        }

    }
}
