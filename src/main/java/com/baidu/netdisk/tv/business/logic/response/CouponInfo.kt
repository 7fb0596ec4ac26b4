/*
 * Carries one coupon's four text fields and lets Android pass it between components as a
 * Parcelable, with writeToParcel and CREATOR handling the fields in the same order.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

data class CouponInfo(
    val amount: String = "",
    val scopeDesc: String = "",
    val title: String = "",
    val productName: String = ""
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes the strings in constructor order, and CREATOR reads them back by position, so
     * reordering either side swaps field values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(amount)
        writeString(scopeDesc)
        writeString(title)
        writeString(productName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponInfo> {
            override fun createFromParcel(source: Parcel): CouponInfo {
                return source.let {
                    // Each read is non-null asserted, which holds because only non-null properties
                    // are written.
                    CouponInfo(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<CouponInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
