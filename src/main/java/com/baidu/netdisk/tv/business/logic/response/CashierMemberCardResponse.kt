package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 会员卡 - 获取收银台会员卡内容 接口返回数据 response
 */
data class CashierMemberCardResponse @JvmOverloads constructor(
    @SerializedName("data")
    val data: CashierMemberCardData? = null
) : BaseResponse()
