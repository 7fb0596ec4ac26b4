package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * description : 查看当前优惠券信息接口,如果存在优惠券则弹窗
 */
data class GetCouponPopupResponse(
    @SerializedName("error_code")
    val errorCode: Int = 0
) : BaseResponse()
