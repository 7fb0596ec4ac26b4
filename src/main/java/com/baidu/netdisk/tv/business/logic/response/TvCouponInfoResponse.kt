/*
 * Converts a coupon response into a CouponPopupInfo. It keeps up to MAX_COUPON_COUNT coupons from
 * the map keyed by package name, passes the carousel banners through, and sets a 0/1 show flag.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class TvCouponInfoResponse(
    @SerializedName("error_code")
    val errorCode: Int = 0,
    @SerializedName("coupon_discount")
    val couponDiscount: Map<String, CouponDiscount>? = null,
    @SerializedName("carousel_list")
    val carouselList: List<String>? = null
) : BaseResponse() {
    fun toCouponPopupInfo(): CouponPopupInfo {
        // Only the first three entries in map iteration order are kept; with five entries, the
        // last two are dropped. A null map yields an empty list.
        val couponEntries = couponDiscount?.entries?.toList().orEmpty()
            .take(MAX_COUPON_COUNT)
        val couponList = couponEntries.map { (pkgName, data) ->
            data.toCouponInfo(pkgName)
        }
        // 1 when the response succeeded and holds at least one coupon, else 0
        val isValid = if (errorCode == 0 && couponList.isNotEmpty()) 1 else 0
        val normalizedCarouselList = carouselList.orEmpty()
        return CouponPopupInfo(
                show = isValid,
                coupons = couponList,
                banners = normalizedCarouselList,
                activityEndTime = couponEntries.maxOfOrNull { it.value.expireTime } ?: 0L
            )
    }

    companion object {
        const val MAX_COUPON_COUNT = 3
    }
}
