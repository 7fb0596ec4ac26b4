/*
 * Converts the usercfg response into PersonalConfigResponse, accepting only a body that both
 * parses and reports errno 0.
 */
package com.baidu.netdisk.main.model.data

import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.ubc.log.task.MonitorNetworkException
import com.baidu.netdisk.utils.JsonUtils

/**
 * @intro 增量同步用户配置
 */
class PersonalConfigParser : IApiResultParseable<PersonalConfigResponse> {
    override fun parse(response: ApiResponse?): PersonalConfigResponse = parsePersonalConfig(response)

    fun parsePersonalConfig(response: ApiResponse?): PersonalConfigResponse = response?.content.let { json ->
        val result = try {
            JsonUtils.fromJson(json, PersonalConfigResponse::class.java)
        } catch (e: Exception) {
            null
        }
        // 解析失败或业务码非0时抛出
        if (result == null || result.errno != 0) {
            // A parse exception yields null and is reported as errno 0. A parsed body with, e.g.,
            // errno 5 reports 5. The raw JSON is attached in both cases.
            throw MonitorNetworkException(result?.errno ?: 0, json)
        }
        result
    }
}
