/*
 * Carries the shortKey field of a QR response and parcels it as one string, and that string may be
 * null.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MitvPayInfoQrInfo(
    @SerializedName("shortKey")
    val shortKey: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shortKey)
    }

    private class MitvPayInfoQrInfoCreator : Parcelable.Creator<MitvPayInfoQrInfo> {
        /**
         * readString may return null, and the nullable shortKey accepts that, so no !! is needed
         * here, unlike in the privilege types.
         */
        override fun createFromParcel(source: Parcel): MitvPayInfoQrInfo =
            MitvPayInfoQrInfo(
                source.readString()
            )

        override fun newArray(size: Int): Array<MitvPayInfoQrInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MitvPayInfoQrInfo> = MitvPayInfoQrInfoCreator()
    }
}
