/*
 * Carries the optional list of strings from the JSON key svip. The property is private, so it is
 * read through getSVipArray, and it is parcelled as a single string list.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
class IdentityRightInfos(
    @SerializedName("svip")
    private val sVipArray: List<String>?
) : Parcelable {
    fun getSVipArray(): List<String>? = sVipArray

    companion object {

        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<IdentityRightInfos> =
            object : Parcelable.Creator<IdentityRightInfos> {
                override fun createFromParcel(source: Parcel): IdentityRightInfos = source.run {
                    // createStringArrayList reads back what writeStringList wrote, including a
                    // null list, so a null sVipArray comes back as null.
                    IdentityRightInfos(createStringArrayList())
                }

                override fun newArray(size: Int): Array<out IdentityRightInfos?> =
                    arrayOfNulls(size)

            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeStringList(sVipArray)
    }
}
