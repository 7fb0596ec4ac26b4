/*
 * Response model for status, guide and tips data that Gson fills from JSON and that can also be
 * passed through an Android Parcel. The parcelling is written by hand. writeToParcel writes the
 * fields in a fixed order, with an int presence flag before each nullable object. CREATOR reads
 * them back in exactly that order, so any change to one side must be mirrored in the other.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

class VipCenterConfigResponse(
    @SerializedName("status_data")
    val statusData: String?,
    @SerializedName("guide_data")
    val guideData: UserGuideData?,
    @SerializedName("tips_data")
    val tipsData: UserTipsData?,
    @SerializedName("tips_data_list")
    val tipsDataList: List<UserTipsData>? = null
): BaseResponse(), Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run{
            writeString(statusData)
            // A 0 flag marks null, and a 1 flag is followed by the object's own parcel data.
            if(guideData == null){
                writeInt(0)
            }else{
                writeInt(1)
                guideData.writeToParcel(dest, flags)
            }
            if(tipsData == null){
                writeInt(0)
            }else{
                writeInt(1)
                tipsData.writeToParcel(dest, flags)
            }
            if(tipsDataList == null){
                writeInt(0)
            }else{
                writeInt(1)
                // The element count comes before the items. An empty list is written as flag 1 and
                // size 0, so it reads back as an empty list, not null.
                writeInt(tipsDataList.size)
                tipsDataList.forEach {
                    it.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<VipCenterConfigResponse> {
            override fun createFromParcel(source: Parcel): VipCenterConfigResponse {
                // Kotlin evaluates constructor arguments left to right, which keeps these reads in
                // the same order as the writes.
                return VipCenterConfigResponse(source.readString(),
                        if(source.readInt() == 0) null else parcelableCreator<UserGuideData>().createFromParcel(source),
                        if(source.readInt() ==0) null else parcelableCreator<UserTipsData>().createFromParcel(source),
                        if(source.readInt() == 0) null else ArrayList<UserTipsData>().apply {
                            val size = source.readInt()
                            repeat(size){
                                add(parcelableCreator<UserTipsData>().createFromParcel(source))
                            }
                        })
            }

            override fun newArray(size: Int): Array<VipCenterConfigResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
