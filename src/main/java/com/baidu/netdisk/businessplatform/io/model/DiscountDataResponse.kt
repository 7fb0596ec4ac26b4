package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 优惠劵的下发响应对象
 */
data class DiscountDataResponse(
    @SerializedName(value = "discount_info")
    val data: DiscountData?
) : BaseResponse()
