/*
 * Carries an error code, a caller-supplied id and the optional pay info as one Parcelable, built
 * by GetPayInfoResponse.toPayInfoResult.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

data class GetPayInfoResult (
    val errorCode: String?,
    val id: String,
    val payInfo: GetPayInfo?,
): Parcelable{
    /**
     * Fields are read in the order they were written: errorCode, id, then a flag and the nested
     * GetPayInfo; id is asserted non-null, so a parcel holding a null string there throws.
     */
    constructor(src: Parcel) : this(
        src.readString(),
        src.readString()!!,
        if (src.readInt() == 0) null else GetPayInfo.CREATOR.createFromParcel(src),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(errorCode)
        writeString(id)
        if (payInfo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            payInfo.writeToParcel(this, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<GetPayInfoResult> {
        override fun createFromParcel(parcel: Parcel): GetPayInfoResult {
            return GetPayInfoResult(parcel)
        }

        override fun newArray(size: Int): Array<GetPayInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
