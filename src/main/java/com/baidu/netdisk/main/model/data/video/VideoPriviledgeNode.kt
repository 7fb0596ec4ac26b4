/*
 * Carries one video privilege entry: a key, a name and five integer flags named for speed
 * playback, HD resolution, original resolution, and smooth and original p2p play. Each flag is 0
 * when built in Kotlin without it. Parcelling writes the two strings and then the five ints in
 * declaration order, and createFromParcel reads them back by position.
 */
package com.baidu.netdisk.main.model.data.video

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 云端配置信息节点
 */

data class VideoPriviledgeNode(
        @SerializedName("node_key") val nodeKey: String,
        @SerializedName("node_name") val nodeName: String,
        // 是否有倍速特权
        @SerializedName("video_speed_enable") val videoSpeedEnable: Int = 0,
        @SerializedName("hd_and_fhd_resolution_enabled") val hdResolutionEnable: Int = 0,
        @SerializedName("original_resolution_enabled") val originResolutionPriviledge: Int = 0,
        @SerializedName("smooth_p2p_play_enabled") val smoothP2pEnable: Int = 0,
        @SerializedName("original_p2p_play_enabled") val originalP2pEnable: Int = 0) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(nodeKey)
            writeString(nodeName)
            // The five ints are unnamed in the parcel, so reordering these writes without the
            // reads would swap privileges silently.
            writeInt(videoSpeedEnable)
            writeInt(hdResolutionEnable)
            writeInt(originResolutionPriviledge)
            writeInt(smoothP2pEnable)
            writeInt(originalP2pEnable)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPriviledgeNode> {
            override fun createFromParcel(parcel: Parcel): VideoPriviledgeNode {
                return parcel.run {
                    // Arguments map by position and match the write order; a null string here
                    // throws.
                    VideoPriviledgeNode(
                            readString()!!,
                            readString()!!,
                            readInt(),
                            readInt(),
                            readInt(),
                            readInt(),
                            readInt())
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoPriviledgeNode>(size)
        }
    }
}
