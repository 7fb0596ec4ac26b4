/*
 * Holds two optional strings, read from JSON keys "dark" and "light", and carries them across a
 * Parcel. Both may be null, and the parcel methods pass nulls through unchanged.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ImageInfo(
    @SerializedName("dark")
    val dark: String? = null,
    @SerializedName("light")
    val light: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(dark)
        out.writeString(light)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        override fun createFromParcel(parcel: Parcel): ImageInfo {
            // Reads in the same order that writeToParcel writes, dark first and then light;
            // changing either order would swap the two values.
            return ImageInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
