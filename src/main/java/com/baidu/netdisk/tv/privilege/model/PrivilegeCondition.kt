/*
 * Pairs the start_time and end_time strings from JSON and parcels them as two strings in field
 * order.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivilegeCondition(
    @SerializedName("start_time")
    val startTime: String,
    @SerializedName("end_time")
    val endTime: String,
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startTime)
        dest.writeString(endTime)
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeCondition> {
        override fun createFromParcel(parcel: Parcel): PrivilegeCondition {
            // The reads follow the startTime-then-endTime order of writeToParcel, and the !!
            // throws NullPointerException if the parcel holds a null string at that position.
            return PrivilegeCondition(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PrivilegeCondition?> {
            return arrayOfNulls(size)
        }
    }
}
