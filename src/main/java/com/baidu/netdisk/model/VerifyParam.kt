/*
 * Parcelable carrier of three nullable strings, type, key and msg, which are written and read back
 * in that same order.
 */
package com.baidu.netdisk.model

import android.os.Parcel
import android.os.Parcelable

data class VerifyParam(val type: String?, val key: String?, val msg: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(key)
        out.writeString(msg)
    }

    companion object CREATOR : Parcelable.Creator<VerifyParam> {
        /**
         * Reads fields in the order writeToParcel wrote them, so reordering either side swaps
         * values between fields.
         */
        override fun createFromParcel(parcel: Parcel) = VerifyParam(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<VerifyParam>(size)
    }

}
