/*
 * Carries a tip's title, action URL and integer type. They are written to a parcel as string,
 * string, int, and the private constructor reads them back in that same order.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * customTipsType has no SerializedName, so Gson matches it by its own property name rather than by
 * a snake_case key like the other two fields.
 */
class UserTipsData(
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "action_url")
    val actionUrl: String?,
    val customTipsType: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(actionUrl)
        // The int is written last, so the readInt in the constructor must stay after both
        // readString calls.
        parcel.writeInt(customTipsType)
    }

    companion object CREATOR : Parcelable.Creator<UserTipsData> {
        override fun createFromParcel(parcel: Parcel): UserTipsData {
            return UserTipsData(parcel)
        }

        override fun newArray(size: Int): Array<UserTipsData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel): this(
        title = parcel.readString(),
        actionUrl = parcel.readString(),
        customTipsType = parcel.readInt()
    )
}
