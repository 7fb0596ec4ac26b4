/*
 * Holds the text and action URL of a guide button. JSON fills it from the keys text and
 * action_url, and it can be carried across Android parcels.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UserGuideButtonData(
    @SerializedName(value = "text")
    val text: String?,
    @SerializedName(value = "action_url")
    val actionUrl: String?
    ) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes text and then actionUrl. The private constructor reads them back in the same order,
     * so both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(actionUrl)
    }

    companion object CREATOR : Parcelable.Creator<UserGuideButtonData> {
        override fun createFromParcel(parcel: Parcel): UserGuideButtonData {
            return UserGuideButtonData(parcel)
        }

        override fun newArray(size: Int): Array<UserGuideButtonData?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel): this(
        text = parcel.readString(),
        actionUrl = parcel.readString()
    )
}
