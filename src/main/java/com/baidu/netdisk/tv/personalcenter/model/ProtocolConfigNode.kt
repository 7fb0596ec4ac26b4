/*
 * Gson wrapper around the cfg_list array, which may be null.
 */
package com.baidu.netdisk.tv.personalcenter.model

import com.google.gson.annotations.SerializedName

data class ProtocolConfigNode(
    @SerializedName("cfg_list")
    val cfgList: List<ProtocolConfigItem>?
)
