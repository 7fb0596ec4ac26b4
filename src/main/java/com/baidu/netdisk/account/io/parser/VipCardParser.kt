/*
 * Builds a VipCardResponse from an ApiResponse by deserializing its content with JsonUtils. parse
 * only delegates to parseVipCard, which turns any exception from deserialization into
 * JSONException and a null result into IOException, so a call either returns a non-null response
 * or throws.
 */
package com.baidu.netdisk.account.io.parser

import com.baidu.netdisk.account.io.model.VipCardResponse
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.utils.JsonUtils
import com.torsavio.kotlin.extension.Tag
import org.json.JSONException
import java.io.IOException

@Tag("VipCardParser")
class VipCardParser : IApiResultParseable<VipCardResponse> {
    @Throws(RemoteException::class, IOException::class, JSONException::class)
    override fun parse(response: ApiResponse?): VipCardResponse? {
        return parseVipCard(response)
    }


    @Throws(JSONException::class, RemoteException::class, IOException::class)
    fun parseVipCard(apiResponse: ApiResponse?): VipCardResponse {
        val response: VipCardResponse? = try {
            // A null apiResponse passes null content to fromJson; whatever that returns or throws
            // then goes through the same two checks below.
            JsonUtils.fromJson(apiResponse?.content, VipCardResponse::class.java)
        } catch (e: Exception) {
            throw JSONException(e.message)
        }
        return response ?: throw IOException("VipCardParser JsonParser is null.")
    }
}
