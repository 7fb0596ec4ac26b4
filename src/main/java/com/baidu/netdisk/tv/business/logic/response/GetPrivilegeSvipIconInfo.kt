/*
 * Holds the icon string from the right_icon object and parcels it as a single string.
 * GetPrivilegeListInfo writes and reads this object inline, so changing this layout also changes
 * that class's parcel format.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetPrivilegeSvipIconInfo(
    @SerializedName("right_icon_svip")
    val svipIcon: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(svipIcon)
    }

    private class PrivilegeSvipIconInfoCreator : Parcelable.Creator<GetPrivilegeSvipIconInfo> {
        /**
         * The !! makes a null string in the parcel fail here with a NullPointerException instead
         * of yielding a null svipIcon.
         */
        override fun createFromParcel(source: Parcel): GetPrivilegeSvipIconInfo =
            GetPrivilegeSvipIconInfo(
                source.readString()!!
            )

        override fun newArray(size: Int): Array<GetPrivilegeSvipIconInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPrivilegeSvipIconInfo> = PrivilegeSvipIconInfoCreator()
    }
}
