/*
 * Holds the settings of a privilege guide banner. Gson fills it from JSON through the serialized
 * names, and it moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel stores no field names,
 * and Android rebuilds the object through CREATOR.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PrivilegeGuideBannerConfig(
    @SerializedName("available") val available: Int? = null,
    @SerializedName("count_text") val countText: String? = null,
    @SerializedName("count_button") val countButton: String? = null,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("no_count_text") val noCountText: String? = null,
    @SerializedName("no_count_button") val noCountButton: String? = null,
    @SerializedName("no_count_url") val noCountUrl: String? = null
) : Parcelable {
    /**
     * The first int read is the presence flag for available: 0 means null and no value follows,
     * while any other flag means the next int is the value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // available is nullable, so a flag int goes before it: null writes only 0, while 5 writes
        // 1 and then 5.
        val temp = available
        if (temp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(temp)
        }
        parcel.writeString(countText)
        parcel.writeString(countButton)
        parcel.writeString(icon)
        parcel.writeString(noCountText)
        parcel.writeString(noCountButton)
        parcel.writeString(noCountUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeGuideBannerConfig> {
        override fun createFromParcel(parcel: Parcel): PrivilegeGuideBannerConfig {
            return PrivilegeGuideBannerConfig(parcel)
        }

        override fun newArray(size: Int): Array<PrivilegeGuideBannerConfig?> {
            return arrayOfNulls(size)
        }
    }
}
