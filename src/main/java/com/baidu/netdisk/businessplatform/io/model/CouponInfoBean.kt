/*
 * Parcelable coupon record read from snake_case JSON keys. Every field defaults to null, so a key
 * missing from the JSON leaves its field null rather than zero or empty.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CouponInfoBean(
    @SerializedName("sid")
    val sid: String? = null,

    @SerializedName("user_type")
    val userType: Int? = null,

    @SerializedName("coupon_amount")
    val couponAmount: Int? = null,     //该优惠券金额

    @SerializedName("coupon_type")
    val couponType: Int? = null,

    @SerializedName("product_id")
    val productId: String? = null,

    @SerializedName("user_see")
    val userSee: Int? = null
) : Parcelable
