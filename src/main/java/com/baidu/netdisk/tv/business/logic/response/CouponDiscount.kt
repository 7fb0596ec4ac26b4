/*
 * Converts a Gson-read coupon record into the display-ready CouponInfo, turning the discount in
 * cents into a yuan string and passing the title and limit text through unchanged.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.google.gson.annotations.SerializedName

/**
 * 优惠券原始数据
 */
data class CouponDiscount(
    @SerializedName("discount")
    private val discount: Long = 0,
    @SerializedName("title")
    private val title: String = "",
    @SerializedName("limit_text")
    private val limitText: String = "",
    @SerializedName("expire_time")
    val expireTime: Long = 0
) {

    /**
     * 转为页面展示用的 [CouponInfo]
     *
     * @param productName 该券对应的商品名
     */
    fun toCouponInfo(productName: String): CouponInfo {
        return CouponInfo(
            amount = formatAmount(discount),
            scopeDesc = limitText,
            title = title,
            productName = productName
        )
    }

    /** 分转元（保留 2 位），整数金额不带尾零 */
    private fun formatAmount(cents: Long): String {
        // Integer division splits cents into yuan and remainder: 1250 gives 12 and 50 and so
        // "12.5", 1205 gives "12.05", and 1200 gives "12".
        val yuan = cents / 100
        val fraction = (cents % 100).toInt()
        return when {
            fraction == 0 -> yuan.toString()
            fraction % 10 == 0 -> "$yuan.${fraction / 10}"
            else -> "$yuan.${"%02d".format(fraction)}"
        }
    }
}
