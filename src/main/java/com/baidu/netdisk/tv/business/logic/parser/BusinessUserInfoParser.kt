/*
 * Turns an API response's JSON text into a BusinessUserInfo and reports every failure by throwing
 * instead of returning null. parse only delegates to parseUserInfo, which deserializes the text,
 * checks the status fields, then converts.
 */
package com.baidu.netdisk.tv.business.logic.parser

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.GetBusinessUserInfoResponse
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("GetBusinessUserInfoParser")
class BusinessUserInfoParser : IApiResultParseable<BusinessUserInfo> {

    override fun parse(response: ApiResponse?): BusinessUserInfo? {
        return parseUserInfo(response)
    }

    fun parseUserInfo(response: ApiResponse?): BusinessUserInfo {
        val jsonResponse: String? = response?.content
        val resultResponse: GetBusinessUserInfoResponse? =
            Gson().fromJson(jsonResponse, GetBusinessUserInfoResponse::class.java)
        if (resultResponse == null) {
            "PayResult is null".d()
            throw RuntimeException("PayResult is null")
        }
        // Both checks must pass. For example, errorCode 0 with errorMsg "ok" still throws, because
        // the message must equal "success" exactly.
        if (resultResponse.errorCode != 0 || resultResponse.errorMsg != "success") {
            throw Exception()
        }
        // A null result from toUserInfo is also treated as a failure.
        val userInfo: BusinessUserInfo = resultResponse.toUserInfo() ?: throw Exception()
        return userInfo
    }
}
