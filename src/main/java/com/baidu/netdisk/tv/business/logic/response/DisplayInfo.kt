/*
 * Holds two optional description strings that Gson maps from display_desc and gift_desc, and makes
 * them Parcelable.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DisplayInfo(
    @SerializedName("display_desc")
    val displayDesc: String? = null,
    @SerializedName("gift_desc")
    val giftDesc: String? = null
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // writeString accepts null, so a missing description is written as null.
        writeString(displayDesc)
        writeString(giftDesc)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisplayInfo> {
            override fun createFromParcel(source: Parcel): DisplayInfo {
                return source.let {
                    DisplayInfo(
                        source.readString(),
                        source.readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<DisplayInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
