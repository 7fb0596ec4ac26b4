/*
 * Holds the shortUrl string read from JSON by its serialized name and lets it travel between
 * Android components as a Parcelable.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetPayDxmQrDataInfo (
    @SerializedName("shortUrl")
    val shortUrl: String?,
): Parcelable{
    /**
     * Reads back the single string that writeToParcel writes, so a null shortUrl round-trips as
     * null.
     */
    constructor(src: Parcel) : this(
        src.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(shortUrl)
    }

    companion object CREATOR : Parcelable.Creator<GetPayDxmQrDataInfo> {
        override fun createFromParcel(parcel: Parcel): GetPayDxmQrDataInfo {
            return GetPayDxmQrDataInfo(parcel)
        }

        override fun newArray(size: Int): Array<GetPayDxmQrDataInfo?> {
            return arrayOfNulls(size)
        }
    }
}
