/*
 * Wraps an optional GetPayDxmQrDataInfo found under the JSON key data, and parcels it behind a
 * presence flag so that GetPayInfo can nest it inside its own parcel.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetPayDxmQrInfo (
    @SerializedName("data")
    val data: GetPayDxmQrDataInfo?,
): Parcelable{
    /**
     * A leading int of 0 means the nested object was null; any other value means its fields follow
     * and are read by the nested CREATOR.
     */
    constructor(src: Parcel) : this(
        if (src.readInt() == 0) null else GetPayDxmQrDataInfo.CREATOR.createFromParcel(src),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (data == null) {
            writeInt(0)
        } else {
            writeInt(1)
            data.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetPayDxmQrInfo> {
        override fun createFromParcel(parcel: Parcel): GetPayDxmQrInfo {
            return GetPayDxmQrInfo(parcel)
        }

        override fun newArray(size: Int): Array<GetPayDxmQrInfo?> {
            return arrayOfNulls(size)
        }
    }
}
