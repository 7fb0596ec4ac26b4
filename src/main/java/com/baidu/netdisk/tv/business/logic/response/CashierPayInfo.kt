/*
 * Carries the actual payment amount and coupon code of a cashier order as a Parcelable. The
 * nullable Int needs a presence marker, because a Parcel int cannot hold null.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 收银台支付信息
 *
 * @param realPay 实际支付金额
 * @param couponCode 优惠码内容
 */
data class CashierPayInfo(
    @SerializedName("real_pay")
    val realPay: Int? = null,
    @SerializedName("coupon_code")
    val couponCode: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A present amount writes marker 1 and then the value, so realPay 0 becomes 1,0 and stays
        // distinct from null, which writes only marker 0.
        realPay?.also { parcelableInt: Int ->
            dest.writeInt(1)
            dest.writeInt(parcelableInt)
        } ?: dest.writeInt(0)
        dest.writeString(couponCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierPayInfo> = PayInfoCreator()

        private class PayInfoCreator : Parcelable.Creator<CashierPayInfo> {
            override fun createFromParcel(parcel: Parcel): CashierPayInfo {
                val realPay = parcel.readInt()
                // The first int read is that marker: 0 means no amount follows and the next item
                // is the coupon string.
                val payResult = if (realPay == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                return CashierPayInfo(
                    realPay = payResult,
                    couponCode = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CashierPayInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
