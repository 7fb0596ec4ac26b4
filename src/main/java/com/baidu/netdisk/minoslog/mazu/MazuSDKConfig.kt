/*
 * Holds the cache and print config strings, which default to empty, and parcels them as two
 * strings in a fixed order. createFromParcel must read them in the same order that writeToParcel
 * writes them.
 */
package com.baidu.netdisk.minoslog.mazu

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MazuSDKConfig(
    @SerializedName("cache") val cache: String = "",
    @SerializedName("print") val print: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<MazuSDKConfig> {
        override fun createFromParcel(parcel: Parcel): MazuSDKConfig {
            // The !! throws if the parcel holds a null string at either position.
            return MazuSDKConfig(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MazuSDKConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cache)
        parcel.writeString(print)
    }
}
