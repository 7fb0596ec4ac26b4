/*
 * Carries the cashier product-list response parsed by Gson and converts it into CashierProductData
 * for the rest of the app.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 收银台商品列表（product?method=get）的应答；currenttime 为服务器时间（秒）
 */
data class CashierProductResponse(
    @SerializedName("product_infos")
    val productInfos: List<CashierProductInfo>? = null,
    @SerializedName("union_product_infos")
    val unionProductInfos: List<CashierProductInfo>? = null,
    @SerializedName("svip_order")
    val svipOrder: List<String>? = null,
    @SerializedName("currenttime")
    val currentTime: Long = 0L,
    @SerializedName("request_id")
    val requestId: String? = null
) : BaseResponse() {

    /**
     * No product list at all gives null (the job then reports a failure).
     */
    fun toData(): CashierProductData? {
        // Only the main list is required. Missing union products and svip order become empty
        // lists. The time and request id pass through unchanged, as 0 and null when absent.
        val products = productInfos ?: return null
        return CashierProductData(
            products,
            unionProductInfos ?: emptyList(),
            svipOrder ?: emptyList(),
            currentTime,
            requestId
        )
    }
}
