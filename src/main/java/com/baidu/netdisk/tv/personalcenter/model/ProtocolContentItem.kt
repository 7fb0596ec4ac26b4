package com.baidu.netdisk.tv.personalcenter.model

import com.google.gson.JsonElement

/**
 * 单项协议内容
 */
data class ProtocolContentItem(
    val type: String?,
    val content: JsonElement?
)
