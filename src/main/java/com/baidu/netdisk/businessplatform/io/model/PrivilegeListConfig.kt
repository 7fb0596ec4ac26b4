/*
 * Holds three strings for a privilege list entry. Gson reads it from JSON, and it moves between
 * Android components as a Parcelable; the Parcel constructor reads the strings in the order
 * writeToParcel writes them.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PrivilegeListConfig(
        @SerializedName("privilege_gif") val privilegeGif: String? = null,
        @SerializedName("privilege_frame") val privilegeFrame: String? = null,
        @SerializedName("privilege_text") val privilegeText: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * The order gif, frame, text must match the constructor's reads, or values land in the wrong
     * fields when the object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(privilegeGif)
        parcel.writeString(privilegeFrame)
        parcel.writeString(privilegeText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeListConfig> {
        override fun createFromParcel(parcel: Parcel): PrivilegeListConfig {
            return PrivilegeListConfig(parcel)
        }

        override fun newArray(size: Int): Array<PrivilegeListConfig?> {
            return arrayOfNulls(size)
        }
    }
}
