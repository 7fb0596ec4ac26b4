/*
 * Holds one privilege entry, made of an id, a name object and an icon object, which Gson parses
 * and which can be parcelled. The nested objects are written inline through their own
 * writeToParcel, not writeParcelable, so no class name is stored. The creator must therefore read
 * id, name and icon in that same order through each nested CREATOR.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetPrivilegeListInfo(
    @SerializedName("right_id")
    val rightId: String,
    @SerializedName("right_name")
    val nameInfo: GetPrivilegeSvipNameInfo,
    @SerializedName("right_icon")
    val iconInfo: GetPrivilegeSvipIconInfo
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rightId)
        nameInfo.writeToParcel(dest, flags)
        iconInfo.writeToParcel(dest, flags)
    }

    private class PrivilegeListInfoCreator : Parcelable.Creator<GetPrivilegeListInfo> {
        /**
         * The !! turns a null string in the parcel into a NullPointerException, because rightId is
         * non-null.
         */
        override fun createFromParcel(source: Parcel): GetPrivilegeListInfo =
            GetPrivilegeListInfo(
                source.readString()!!,
                GetPrivilegeSvipNameInfo.CREATOR.createFromParcel(source),
                GetPrivilegeSvipIconInfo.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<GetPrivilegeListInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPrivilegeListInfo> = PrivilegeListInfoCreator()
    }
}
