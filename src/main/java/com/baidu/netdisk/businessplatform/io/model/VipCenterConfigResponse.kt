/*
 * Holds the VIP center config reply: a status string, an optional guide, an optional single tip
 * and an optional tip list. It is read from JSON as a BaseResponse subclass and can be passed
 * through parcels. The parcel holds the status string first. Each of the three optional parts then
 * follows as a 0 or 1 flag and, when the flag is 1, that part's own fields, in the order written
 * below. The private constructor reads them back in exactly this sequence.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class VipCenterConfigResponse(
    @SerializedName(value = "status_data")
    val statusData: String?,
    @SerializedName(value = "guide_data")
    val guideData: UserGuideData?,
    @SerializedName(value = "tips_data")
    val tipsData: UserTipsData?,
    @SerializedName(value = "tips_data_list")
    val tipsDataList: List<UserTipsData>? = null
) : BaseResponse(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusData)
        // 0 marks a missing value, 1 a present one
        if (guideData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            guideData.writeToParcel(parcel, flags)
        }
        if (tipsData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tipsData.writeToParcel(parcel, flags)
        }
        if (tipsDataList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The list is stored as its size followed by each element inline, so two tips give 1,
            // 2, tip one, tip two. An empty list writes 1, 0 and comes back as an empty list, not
            // as null.
            parcel.writeInt(tipsDataList.size)
            tipsDataList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VipCenterConfigResponse> {
        override fun createFromParcel(parcel: Parcel): VipCenterConfigResponse {
            return VipCenterConfigResponse(parcel)
        }

        override fun newArray(size: Int): Array<VipCenterConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel): this(
        statusData = parcel.readString(),
        guideData = if (parcel.readInt() == 0) {
            null
        } else {
            UserGuideData.createFromParcel(parcel)
        },
        tipsData = if (parcel.readInt() == 0) {
            null
        } else {
            UserTipsData.createFromParcel(parcel)
        },
        tipsDataList = if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // The size read from the parcel sets both the initial capacity and the loop count, so
            // the element records must follow the size with nothing in between.
            ArrayList<UserTipsData>(size).also { list ->
                repeat(size) {
                    list.add(UserTipsData.createFromParcel(parcel))
                }
            }
        }
    )
}
