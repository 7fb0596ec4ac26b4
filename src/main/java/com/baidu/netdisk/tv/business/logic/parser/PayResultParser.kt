/*
 * Maps a response's JSON text straight to PayResultInfo without checking any status field, unlike
 * the user-info parser. parse delegates to parseResult, which throws RuntimeException when Gson
 * yields null.
 */
package com.baidu.netdisk.tv.business.logic.parser

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("GetPayResultParser")
class PayResultParser : IApiResultParseable<PayResultInfo> {

    override fun parse(response: ApiResponse?): PayResultInfo? {
        return parseResult(response)
    }

    fun parseResult(response: ApiResponse?): PayResultInfo {
        val jsonResponse: String? = response?.content
        val resultResponse: PayResultInfo? =
            Gson().fromJson(jsonResponse, PayResultInfo::class.java)
        // Gson returns null for null or empty input, so null response content ends up here.
        if (resultResponse == null) {
            "PayResult is null".d()
            throw RuntimeException("PayResult is null")
        }
        return resultResponse
    }
}
