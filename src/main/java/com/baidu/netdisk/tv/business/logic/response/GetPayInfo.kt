/*
 * Groups three optional sub-objects that Gson fills from their serialized names. When parcelled,
 * each one is written as a flag int, and when the flag is 1 the nested object's own fields follow.
 * The three are always written in the same fixed order, and the constructor reads them back in
 * that order.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * nameInfo is filled from the dxmQuery key, not from a key that matches the field name.
 */
data class GetPayInfo (
    @SerializedName("dxmQuery")
    val nameInfo: GetPayDxmInfo?,
    @SerializedName("dxmQr")
    val qrInfo: GetPayDxmQrInfo?,
    @SerializedName("xiaomiQuery")
    val xiaomiQuery: GetPayXiaomiInfo?
): Parcelable{
    /**
     * Reads must follow the write order nameInfo, qrInfo, xiaomiQuery; swapping two of them would
     * hand one type's bytes to another type's creator.
     */
    constructor(src: Parcel) : this(
        if (src.readInt() == 0) null else GetPayDxmInfo.CREATOR.createFromParcel(src),
        if (src.readInt() == 0) null else GetPayDxmQrInfo.CREATOR.createFromParcel(src),
        if (src.readInt() == 0) null else GetPayXiaomiInfo.CREATOR.createFromParcel(src),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (nameInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            nameInfo.writeToParcel(this, flags)
        }
        if (qrInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            qrInfo.writeToParcel(this, flags)
        }
        if (xiaomiQuery == null) {
            writeInt(0)
        } else {
            writeInt(1)
            xiaomiQuery.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetPayInfo> {
        override fun createFromParcel(parcel: Parcel): GetPayInfo {
            return GetPayInfo(parcel)
        }

        override fun newArray(size: Int): Array<GetPayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
