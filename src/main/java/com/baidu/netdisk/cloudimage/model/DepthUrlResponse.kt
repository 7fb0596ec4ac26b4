/*
 * Holds the depth-image URL that Gson fills from the "depth_url" field and makes it Parcelable, so
 * writeToParcel and the nested creator must agree on one string.
 */
package com.baidu.netdisk.cloudimage.model

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DepthUrlResponse(@SerializedName("depth_url") val depthUrl: String) : BaseResponse(), Parcelable {
    companion object {
        @JvmField
        val CREATOR = DepthUrlResponseCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(depthUrl)
    }

    class DepthUrlResponseCreator : Parcelable.Creator<DepthUrlResponse> {
        override fun createFromParcel(src: Parcel): DepthUrlResponse = DepthUrlResponse(src.readString())

        override fun newArray(size: Int): Array<DepthUrlResponse?> = arrayOfNulls(size)
    }
}
