package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 获取商品信息
 * */
@EfficientJson
data class ObtainProductResponse(
    /**
     * 返回data字段内容
     */
    @SerializedName("data")
    val result: ObtainProductResult
) : BaseResponse()
