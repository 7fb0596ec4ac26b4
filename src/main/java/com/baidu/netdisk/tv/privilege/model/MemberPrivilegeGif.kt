/*
 * Holds three strings parsed by Gson from the keys privilege_text, privilege_gif and
 * privilege_static, and passes them through an Android Parcel. writeToParcel and createFromParcel
 * handle the three strings in the same order, and a change to one must be matched in the other.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberPrivilegeGif(
    @SerializedName("privilege_text")
    val privilegeText: String? = null,
    @SerializedName("privilege_gif")
    val privilegeGif: String? = null,
    @SerializedName("privilege_static")
    val privilegeStatic: String? = null
) : Parcelable{

    /**
     * False if any of the three is null, empty or only whitespace, so a privilegeStatic of " "
     * makes it false even when the other two are set.
     */
    val isLegal : Boolean get() {
        return !privilegeText.isNullOrBlank() && !privilegeGif.isNullOrBlank() && !privilegeStatic.isNullOrBlank()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(privilegeText)
        dest.writeString(privilegeGif)
        dest.writeString(privilegeStatic)
    }

    companion object CREATOR : Parcelable.Creator<MemberPrivilegeGif> {
        override fun createFromParcel(parcel: Parcel): MemberPrivilegeGif {
            return MemberPrivilegeGif(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MemberPrivilegeGif?> {
            return arrayOfNulls(size)
        }
    }

}
