package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 获取推广用户状态的客户端下发的数据
 */
@EfficientJson
data class DistributionUserStateResponse(
    @SerializedName(value = "data")
    val result: DistributionUserState
) : BaseResponse()
