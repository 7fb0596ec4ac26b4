/*
 * Wraps an optional PrivilegeConfig read from the "template_data" JSON key and carries it across a
 * Parcel, writing a 0/1 presence int before delegating to PrivilegeConfig's own parceling.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivilegeTemplateConfig(
    @SerializedName("template_data")
    val privilegeConfig: PrivilegeConfig?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Inside apply the receiver is privilegeConfig, so the writeToParcel call here is
        // PrivilegeConfig's, not this class's.
        privilegeConfig?.apply {
            out.writeInt(1)
            writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeTemplateConfig> {
        override fun createFromParcel(parcel: Parcel) = PrivilegeTemplateConfig(
            if (parcel.readInt() == 0) null else PrivilegeConfig.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<PrivilegeTemplateConfig>(size)
    }
}
