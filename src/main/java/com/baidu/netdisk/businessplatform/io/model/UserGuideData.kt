/*
 * Describes a guide with a title, content and an optional button. JSON fills it through the
 * SerializedName keys, and its parcel form places the button's fields directly after a presence
 * flag.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserGuideData(
    @SerializedName(value = "title")
    val title: String?,
    @SerializedName(value = "content")
    val content: String?,
    @SerializedName(value = "button")
    val button: UserGuideButtonData?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        // 0 marks a missing button, 1 a present one
        if (button == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The button's fields are written inline with no type marker. The reader therefore
            // calls UserGuideButtonData.createFromParcel itself, right after reading the flag.
            button.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<UserGuideData> {
        override fun createFromParcel(parcel: Parcel): UserGuideData {
            return UserGuideData(parcel)
        }

        override fun newArray(size: Int): Array<UserGuideData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel): this(
        title = parcel.readString(),
        content = parcel.readString(),
        button = if (parcel.readInt() == 0) {
            null
        } else {
            UserGuideButtonData.createFromParcel(parcel)
        }
    )
}
