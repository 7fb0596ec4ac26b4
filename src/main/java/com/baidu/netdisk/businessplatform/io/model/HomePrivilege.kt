/*
 * A privilege item with an image, a guide link and a name, mapped from JSON keys and carried in a
 * parcel as three strings in declaration order.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HomePrivilege(
        @SerializedName("img") val img: String,
        @SerializedName("guide_url") val guideUrl: String,
        @SerializedName("name") val name: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePrivilege> = object : Parcelable.Creator<HomePrivilege> {
            override fun createFromParcel(source: Parcel): HomePrivilege = source.run {
                // Argument order matches writeToParcel's img, guideUrl, name sequence; each !!
                // throws if the parcel gives back a null string.
                HomePrivilege(
                        readString()!!,
                        readString()!!,
                        readString()!!
                )
            }

            override fun newArray(size: Int): Array<out HomePrivilege?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(img)
        writeString(guideUrl)
        writeString(name)
    }
}
