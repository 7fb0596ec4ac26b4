/*
 * Carries the account level, a cookie and two install flags, serialized by Gson names and passed
 * across Parcels by hand-written write and read code.
 */
package com.baidu.netdisk.main

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AmisParms(
    @SerializedName("accountLevel")
    val accountLevel: Int,
    @SerializedName("cookie")
    val cookie: String,
    @SerializedName("firstInstall")
    val firstInstall: Boolean,
    @SerializedName("isSupportSamung")
    val isSupportSamung: Boolean
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(accountLevel)
        parcel.writeString(cookie)
        // Booleans travel as ints, 1 for true and 0 for false; the reader maps any non-zero value
        // to true.
        parcel.writeInt(if(firstInstall) 1 else 0)
        parcel.writeInt(if(isSupportSamung) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AmisParms> {
        override fun createFromParcel(parcel: Parcel): AmisParms {
            // Reads must follow the write order (int, string, int, int); the !! throws if the
            // string read back is null.
            return AmisParms(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AmisParms?> = arrayOfNulls(size)

    }
}
