package com.baidu.netdisk.tv.personalcenter.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 协议配置接口
 */
data class ProtocolConfigResponse(
    @SerializedName("netdisk_wangpan_protocol")
    val protocol: ProtocolConfigNode?
) : BaseResponse()
