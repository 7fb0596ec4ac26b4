/*
 * One privilege entry with an icon and a name, filled by Gson and parcelled field by field in a
 * fixed order. Its validity check decides whether the entry counts toward a card's minimum number
 * of valid privileges.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberCorePrivilege(
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("name")
    val name: String? = null,
) : Parcelable {

    /**
     * Both icon and name need a non-blank character; if either is missing, the entry is not
     * counted.
     */
    val isLegal: Boolean
        get() = !icon.isNullOrBlank() && !name.isNullOrBlank()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must match createFromParcel, icon then name.
        parcel.writeString(icon)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberCorePrivilege> = object : Parcelable.Creator<MemberCorePrivilege> {
            override fun createFromParcel(parcel: Parcel): MemberCorePrivilege {
                return MemberCorePrivilege(
                    icon = parcel.readString(),
                    name = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MemberCorePrivilege?> = arrayOfNulls(size)
        }
    }
}
