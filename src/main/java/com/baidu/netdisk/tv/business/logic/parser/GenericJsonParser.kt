/*
 * Deserializes a response's JSON text into the class given to the constructor. When Gson yields
 * null, for example for null content, it throws JSONException, so parse in practice never returns
 * null.
 */
package com.baidu.netdisk.tv.business.logic.parser

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.google.gson.Gson
import org.json.JSONException

/**
 * 业务层 接口通用JsonParser.
 */
class GenericJsonParser<T : Any> constructor(private val responseClass: Class<T>) : IApiResultParseable<T> {
    
    override fun parse(response: ApiResponse): T? {
        return Gson().fromJson<T>(response.content, responseClass)
            ?: throw JSONException("BusinessParse JsonParser is null.")
    }
}
