/*
 * Holds one displayed benefit, with its id, description and icon, as parsed by Gson, and makes the
 * class Parcelable by hand.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 商品展示的赠送权益（如 AI 点数），id 区分权益种类
 */
data class CashierShowBenefit(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val icon: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * All three fields are strings, so an order mismatch with createFromParcel would not fail but
     * would swap text; keep id, description, icon in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeString(icon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierShowBenefit> = object : Parcelable.Creator<CashierShowBenefit> {
            override fun createFromParcel(parcel: Parcel) =
                CashierShowBenefit(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<CashierShowBenefit?> = arrayOfNulls(size)
        }
    }
}
