/*
 * Describes one video config node: a key, a name and an int telling whether the SDK handles the
 * 133 error code, set to 1 when built in Kotlin without it. It parcels as two strings then one
 * int, read back in that order.
 */
package com.baidu.netdisk.main.model.data.video

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoConfigNode(
        @SerializedName("node_key") val nodeKey: String,
        @SerializedName("node_name") val nodeName: String,
        // 是否走SDK处理133错误码, 默认值是走SDK
        @SerializedName("useSdk_handle_133Error") val sdkHandle133Error: Int = 1) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(nodeKey)
            writeString(nodeName)
            writeInt(sdkHandle133Error)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoConfigNode> {
            // The order must match writeToParcel: key, name, flag.
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                VideoConfigNode(readString()!!, readString()!!, readInt())
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoConfigNode>(size)
        }
    }
}
