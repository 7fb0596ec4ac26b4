/*
 * Holds a coupon response's description, titles, price, price notice and link, filled by Gson from
 * the JSON keys in its annotations. It is passed between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor reads them back
 * in that same order. CREATOR builds instances through that constructor.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 优惠劵响应的数据
 */
data class DiscountData(
    @SerializedName("des")
    val des: String?,
    @SerializedName("coupon_title")
    val couponTitle: String?,
    @SerializedName("coupon_sub_title")
    val couponSubTitle: String?,
    @SerializedName("coupon_price")
    val couponPrice: Int?,
    @SerializedName("coupon_price_notice")
    val couponPriceNotice: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable {
    /**
     * Reads follow writeToParcel's order exactly, so moving or adding a field on one side alone
     * shifts every later field on read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // a leading 0 marks a null price, otherwise the price follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(des)
        parcel.writeString(couponTitle)
        parcel.writeString(couponSubTitle)
        // A flag int comes before the price so that null stays distinct from a real price of 0.
        // For example, a price of 50 is written as 1 then 50 and reads back as 50, while null is
        // written as a single 0.
        if (couponPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponPrice)
        }
        parcel.writeString(couponPriceNotice)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that the Parcelable framework
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<DiscountData> {
        override fun createFromParcel(parcel: Parcel): DiscountData {
            return DiscountData(parcel)
        }

        override fun newArray(size: Int): Array<DiscountData?> {
            return arrayOfNulls(size)
        }
    }
}
