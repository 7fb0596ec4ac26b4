/*
 * Holds a union-membership description and icon as parsed by Gson, and makes the class Parcelable
 * by hand.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品附带的联合会员权益：说明文字与图标地址
 */
data class CashierUnionInfo(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val icon: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The description is written before the icon, and createFromParcel reads them back in that
     * order; either may be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(description)
        dest.writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierUnionInfo> = object : Parcelable.Creator<CashierUnionInfo> {
            override fun createFromParcel(parcel: Parcel) = CashierUnionInfo(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<CashierUnionInfo?> = arrayOfNulls(size)
        }
    }
}
