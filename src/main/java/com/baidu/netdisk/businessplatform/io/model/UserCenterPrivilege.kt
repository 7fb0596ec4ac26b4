/*
 * Describes one user center privilege entry: a required jump URL and content text, plus an
 * optional icon URL or local icon resource id, parceled in field order.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
data class UserCenterPrivilege(
    @SerializedName("jumpurl")
    val jumpUrl: String,
    @SerializedName("iconurl")
    val iconUrl: String? = null,
    val privilegeIconResId: Int? = null,
    @SerializedName("content")
    val privilegeContent: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(jumpUrl)
            writeString(iconUrl)
            // Presence flag (0 = null, 1 = present) followed by the value
            privilegeIconResId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(privilegeContent)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserCenterPrivilege> {
        override fun createFromParcel(parcel: Parcel): UserCenterPrivilege {
            with(parcel) {
                return UserCenterPrivilege(
                    readString()!!,
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<UserCenterPrivilege>(size)
    }
}
