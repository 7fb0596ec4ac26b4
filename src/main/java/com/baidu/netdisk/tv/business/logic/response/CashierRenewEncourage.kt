/*
 * Holds the renew-encourage data parsed by Gson and makes the class Parcelable by hand, writing
 * and reading the four fields in declaration order.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 续费激励：续费赠送的天数与规则，及展示的标题和说明
 */
data class CashierRenewEncourage(
    @SerializedName("encourage_count")
    val encourageCount: Int = 0,
    @SerializedName("rule_id")
    val ruleId: Int = 0,
    @SerializedName("encourage_title")
    val encourageTitle: String? = null,
    @SerializedName("encourage_detail")
    val encourageDetail: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The two ints come first. createFromParcel reads count before rule id, so swapping these
     * lines would silently exchange the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(encourageCount)
        dest.writeInt(ruleId)
        dest.writeString(encourageTitle)
        dest.writeString(encourageDetail)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierRenewEncourage> = object : Parcelable.Creator<CashierRenewEncourage> {
            // The positional arguments follow the constructor order: count, rule id, title,
            // detail.
            override fun createFromParcel(parcel: Parcel) =
                CashierRenewEncourage(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<CashierRenewEncourage?> = arrayOfNulls(size)
        }
    }
}
