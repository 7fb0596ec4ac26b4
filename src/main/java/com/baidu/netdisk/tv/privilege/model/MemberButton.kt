/*
 * Holds one button's text and link, filled by Gson from the "text" and "link" JSON keys. It is
 * passed between Android components as a Parcelable that writes and reads both strings in one
 * fixed order.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MemberButton(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("link")
    val link: String? = null,
) : Parcelable {

    /**
     * A button is usable only when its text has a non-blank character; the link is not checked, so
     * a null link still passes.
     */
    val isLegal: Boolean
        get() = !text.isNullOrBlank()

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match createFromParcel, text then link, or the two values come back
        // swapped.
        parcel.writeString(text)
        parcel.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberButton> = object : Parcelable.Creator<MemberButton> {
            override fun createFromParcel(parcel: Parcel): MemberButton {
                return MemberButton(
                    text = parcel.readString(),
                    link = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MemberButton?> = arrayOfNulls(size)
        }
    }
}
