/*
 * Holds one privilege record of eleven strings, mapped by Gson from the keys id, source and nine
 * object_ keys, and parcels them as a flat sequence of strings. writeToParcel and createFromParcel
 * share one positional order, id first and extra last. Adding, removing or reordering a field must
 * be done in both places. Times and counts stay as strings and are not parsed here.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivilegeInfo(
    @SerializedName("id")
    val id: String,
    @SerializedName("object_type")
    val type: String,
    @SerializedName("source")
    val source: String,
    @SerializedName("object_starttime")
    val startTime: String,
    @SerializedName("object_endtime")
    val endTime: String,
    @SerializedName("object_rewardcount")
    val rewardCount: String,
    @SerializedName("object_consumecount")
    val consumeCount: String,
    @SerializedName("object_id")
    val objectId: String,
    @SerializedName("object_detail")
    val detail: String,
    @SerializedName("object_index")
    val index: String,
    @SerializedName("object_extra")
    val extra: String,
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(source)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeString(rewardCount)
        dest.writeString(consumeCount)
        dest.writeString(objectId)
        dest.writeString(detail)
        dest.writeString(index)
        dest.writeString(extra)
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeInfo> {
        override fun createFromParcel(parcel: Parcel): PrivilegeInfo {
            return PrivilegeInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PrivilegeInfo?> {
            return arrayOfNulls(size)
        }
    }

}
