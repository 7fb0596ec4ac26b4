/*
 * Gson-mapped protocol config entry: a node key and an optional URL.
 */
package com.baidu.netdisk.tv.personalcenter.model

import com.google.gson.annotations.SerializedName

data class ProtocolConfigItem(
    @SerializedName("node_key")
    val nodeKey: String,
    @SerializedName("url")
    val url: String?
)
