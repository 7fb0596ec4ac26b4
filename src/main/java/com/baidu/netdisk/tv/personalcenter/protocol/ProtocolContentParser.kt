/*
 * Turns the protocol-content response body into an array of items, because that body is a bare
 * JSON array rather than a wrapped object.
 */
package com.baidu.netdisk.tv.personalcenter.protocol

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.tv.personalcenter.model.ProtocolContentItem
import com.google.gson.Gson

/**
 * 协议内容解析器
 *
 * 解析协议内容API的JSON响应（直接返回Array）
 */
class ProtocolContentParser : IApiResultParseable<Array<ProtocolContentItem>> {

    override fun parse(response: ApiResponse): Array<ProtocolContentItem> {
        return parseResponse(response)
    }

    /**
     * 解析响应
     */
    fun parseResponse(response: ApiResponse): Array<ProtocolContentItem> {
        // A malformed body makes Gson throw, and fetchProtocolContent turns that into a Left.
        val json = response.content
        return Gson().fromJson(json, Array<ProtocolContentItem>::class.java)
    }
}
