/*
 * Pairs a uid with a bduss and lets the pair travel through a Parcel, writing and reading the two
 * strings in the same order with uid first.
 */
package com.baidu.netdisk.account

import android.os.Parcel
import android.os.Parcelable

data class Evidence(
    val uid: String,
    val bduss: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(uid)
            writeString(bduss)
        }
    }

    companion object CREATOR : Parcelable.Creator<Evidence> {
        /**
         * The non-null assertions hold because writeToParcel only writes the two non-null fields.
         */
        override fun createFromParcel(parcel: Parcel) = Evidence(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Evidence>(size)
    }

}
