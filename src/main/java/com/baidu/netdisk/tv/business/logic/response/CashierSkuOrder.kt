package com.baidu.netdisk.tv.business.logic.response

import com.google.gson.annotations.SerializedName

/**
 * 收银台 SKU 数据
 */
data class CashierSkuOrder(
    @SerializedName("svip")
    val svip: List<String>? = null
)
