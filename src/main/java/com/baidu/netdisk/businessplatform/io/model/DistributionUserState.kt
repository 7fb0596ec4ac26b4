/*
 * Carries two server flags, is_sp and is_sign, and moves them through a Parcel as two ints, isSP
 * first and then isSign.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
class DistributionUserState(
    @SerializedName(value = "is_sp")
    val isSP: Boolean,
    @SerializedName(value = "is_sign")
    val isSign: Boolean
) : Parcelable {
    /**
     * Any nonzero int reads back as true, which matches the 1 or 0 that writeToParcel writes. Both
     * reads must stay in the same order as the writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSP) 1 else 0)
        parcel.writeInt(if (isSign) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DistributionUserState> {
        override fun createFromParcel(parcel: Parcel): DistributionUserState {
            return DistributionUserState(parcel)
        }

        override fun newArray(size: Int): Array<DistributionUserState?> {
            return arrayOfNulls(size)
        }
    }
}
