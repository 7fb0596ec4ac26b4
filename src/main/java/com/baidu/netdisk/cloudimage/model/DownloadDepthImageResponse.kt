/*
 * Holds the "res" and "res_fmt" fields of a depth-image download reply, both nullable, and passes
 * them through a Parcel.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DownloadDepthImageResponse(@SerializedName("res") val res: String?,
                                      @SerializedName("res_fmt") val resFmt: String?) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR = DownloadDepthImageResponseCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes res before resFmt; the creator reads two strings in that same order, so reordering
     * either side would swap the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(res)
        parcel.writeString(resFmt)
    }

    class DownloadDepthImageResponseCreator : Parcelable.Creator<DownloadDepthImageResponse> {
        override fun createFromParcel(src: Parcel): DownloadDepthImageResponse
                = DownloadDepthImageResponse(src.readString(), src.readString())

        override fun newArray(size: Int): Array<DownloadDepthImageResponse?> = arrayOfNulls(size)
    }
}
