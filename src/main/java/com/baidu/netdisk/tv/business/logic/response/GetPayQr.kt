/*
 * Wraps an optional Bitmap so it can be passed on as a Parcelable.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class GetPayQr (
    val bitmap: Bitmap?,
): Parcelable{
    /**
     * Bitmap is itself Parcelable; writeParcelable stores its class name so readParcelable can
     * rebuild it with this class's loader, and a null bitmap comes back as null.
     */
    constructor(src: Parcel) : this(
        src.readParcelable(GetPayQr::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(bitmap, flags)
    }

    companion object CREATOR : Parcelable.Creator<GetPayQr> {
        override fun createFromParcel(parcel: Parcel): GetPayQr {
            return GetPayQr(parcel)
        }

        override fun newArray(size: Int): Array<GetPayQr?> {
            return arrayOfNulls(size)
        }
    }
}
