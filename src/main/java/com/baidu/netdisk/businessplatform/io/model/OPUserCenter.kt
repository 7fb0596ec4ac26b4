/*
 * Maps a JSON entry's web_url, name and type onto jumpUrl, activity and type. It writes them to a
 * Parcel as two strings and then an int.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class OPUserCenter(
    @SerializedName("web_url")
    val jumpUrl: String,
    @SerializedName("name")
    val activity: String,
    @SerializedName("type")
    val type: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(jumpUrl)
        out.writeString(activity)
        out.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OPUserCenter> {
        override fun createFromParcel(parcel: Parcel): OPUserCenter {
            // Reads the values back in write order. Both fields are non-null, so the !! asserts
            // throw NullPointerException if either parceled string was null.
            return OPUserCenter(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<OPUserCenter?> {
            return arrayOfNulls(size)
        }
    }
}
