/*
 * Bundles a show flag, a coupon list, banner strings and an end time into one Parcelable. Coupons
 * are written inline through CouponInfo's own writeToParcel rather than as tagged parcelables, so
 * the reader must rebuild them with CouponInfo.CREATOR in the same sequence.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

data class CouponPopupInfo(
    val show: Int,
    val coupons: List<CouponInfo>,
    val banners: List<String>,
    val activityEndTime: Long
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(show)
        // The count prefix tells the reader how many coupons follow: with two coupons the parcel
        // holds 2 and then eight strings.
        writeInt(coupons.size)
        coupons.forEach { it.writeToParcel(dest, flags) }
        writeStringList(banners)
        writeLong(activityEndTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CouponPopupInfo> {
            override fun createFromParcel(source: Parcel): CouponPopupInfo {
                return source.let {
                    CouponPopupInfo(
                        source.readInt(),
                        mutableListOf<CouponInfo>().apply {
                            // Consumes exactly the count written, so the banner list and end time
                            // that follow are read from the right position.
                            repeat(source.readInt()) { add(CouponInfo.CREATOR.createFromParcel(source)) }
                        },
                        source.createStringArrayList()!!,
                        source.readLong()
                    )
                }
            }

            override fun newArray(size: Int): Array<CouponPopupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
