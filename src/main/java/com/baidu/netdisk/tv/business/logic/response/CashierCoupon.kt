/*
 * Holds a product's coupon code and expiry as parsed by Gson, and makes the class Parcelable by
 * hand.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品可用的优惠券；expireTime 单位为秒
 */
data class CashierCoupon(
    @SerializedName("coupon_code")
    val couponCode: String? = null,
    @SerializedName("expire_time")
    val expireTime: Long = 0L
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The code is written before the expiry, and createFromParcel reads them in that order, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(couponCode)
        dest.writeLong(expireTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierCoupon> = object : Parcelable.Creator<CashierCoupon> {
            // A null code written by writeString reads back as null.
            override fun createFromParcel(parcel: Parcel) = CashierCoupon(parcel.readString(), parcel.readLong())

            override fun newArray(size: Int): Array<CashierCoupon?> = arrayOfNulls(size)
        }
    }
}
