package com.baidu.netdisk.tv.business.logic.response

import com.google.gson.annotations.SerializedName

/**
 * description : 获取用户信息接口中的 user_info
 */
data class BusinessUserInfo(
    // 1 为已开通自动续费
    @SerializedName("is_auto_renew")
    val isAutoRenew: Int = 0
)
