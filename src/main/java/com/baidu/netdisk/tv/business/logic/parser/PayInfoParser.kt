/*
 * Builds a GetPayInfoResponse from the response JSON in two passes. Gson first maps the text to
 * the typed object, then the same text is reread as a tree so the raw purchase.dxmQuery object can
 * be stored as JSON text on data.nameInfo. A null typed result throws, while a missing dxmQuery
 * only leaves that field unset.
 */
package com.baidu.netdisk.tv.business.logic.parser

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("GetPayInfoParser")
class PayInfoParser : IApiResultParseable<GetPayInfoResponse> {

    override fun parse(response: ApiResponse?): GetPayInfoResponse? {
        return parsePayInfo(response)
    }

    fun parsePayInfo(response: ApiResponse?): GetPayInfoResponse {
        val jsonResponse: String? = response?.content
        val resultResponse: GetPayInfoResponse? =
            Gson().fromJson(jsonResponse, GetPayInfoResponse::class.java).attachDxmQuery(jsonResponse)
        if (resultResponse == null) {
            "PayInfo is null".d()
            throw RuntimeException("PayInfo is null")
        }
        return resultResponse
    }

    private fun GetPayInfoResponse?.attachDxmQuery(jsonResponse: String?): GetPayInfoResponse? {
        // Any failure along this chain, such as a missing key or a node that is not an object, is
        // caught and the receiver is returned unchanged. Null content has the same result.
        val dxmQueryOrigin: String = jsonResponse?.let { raw ->
            runCatching {
                Gson().fromJson(raw, JsonElement::class.java)
                    .asJsonObject
                    .getAsJsonObject("purchase")
                    .getAsJsonObject("dxmQuery")
                    .toString()
            }.getOrNull()
        } ?: return this
        // If the receiver, data or nameInfo is null, the safe calls skip the assignment.
        this?.data?.nameInfo?.dxmQueryOrigin = dxmQueryOrigin
        return this
    }
}
