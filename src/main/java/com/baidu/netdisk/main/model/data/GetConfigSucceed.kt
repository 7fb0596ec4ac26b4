/*
 * Parcelable wrapper of one boolean read from the JSON key "show". It is stored in the Parcel as a
 * single int, 1 for true and 0 for false.
 */
package com.baidu.netdisk.main.model.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @param succeed 是否展示
 */
data class GetConfigSucceed(
    @SerializedName("show")
    val succeed: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (succeed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetConfigSucceed> = object : Parcelable.Creator<GetConfigSucceed> {
            // Any nonzero int reads back as true; reading must mirror writeToParcel's single
            // writeInt.
            override fun createFromParcel(parcel: Parcel): GetConfigSucceed = GetConfigSucceed(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<GetConfigSucceed?> = arrayOfNulls(size)
        }
    }
}
