/*
 * Parcelable wrapper of one boolean read from the JSON key "show". It is stored in the Parcel as a
 * single int, 1 for true and 0 for false.
 */
package com.baidu.netdisk.main.model.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * @param failed 是否展示
 */
data class GetConfigFailed(
    @SerializedName("show")
    val failed: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (failed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetConfigFailed> = object : Parcelable.Creator<GetConfigFailed> {
            // Any nonzero int reads back as true; reading must mirror writeToParcel's single
            // writeInt.
            override fun createFromParcel(parcel: Parcel): GetConfigFailed = GetConfigFailed(parcel.readInt() != 0)

            override fun newArray(size: Int): Array<GetConfigFailed?> = arrayOfNulls(size)
        }
    }
}
