/*
 * Holds the name string from the right_name object and parcels it as a single string.
 * GetPrivilegeListInfo writes and reads this object inline, so this layout is part of that class's
 * parcel format.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetPrivilegeSvipNameInfo(
    @SerializedName("svip")
    val svipName: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(svipName)
    }

    private class PrivilegeSvipNameInfoCreator : Parcelable.Creator<GetPrivilegeSvipNameInfo> {
        /**
         * The !! makes a null string in the parcel fail here with a NullPointerException instead
         * of yielding a null svipName.
         */
        override fun createFromParcel(source: Parcel): GetPrivilegeSvipNameInfo =
            GetPrivilegeSvipNameInfo(
                source.readString()!!
            )

        override fun newArray(size: Int): Array<GetPrivilegeSvipNameInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPrivilegeSvipNameInfo> = PrivilegeSvipNameInfoCreator()
    }
}
