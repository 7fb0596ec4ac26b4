/*
 * Holds one cloud config node: a key, a name and an integer switch for the p2p library, filled
 * from JSON by the serialized names and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.baidu.netdisk.main.model.data.p2p

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 云端配置信息节点
 */

data class P2pConfigNode(
        @SerializedName("node_key") val nodeKey: String,
        @SerializedName("node_name") val nodeName: String,
        @SerializedName("p2p_library_switch") val p2pLibrarySwitch: Int = 0) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(nodeKey)
            writeString(nodeName)
            writeInt(p2pLibrarySwitch)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<P2pConfigNode> {
            override fun createFromParcel(parcel: Parcel): P2pConfigNode {
                return parcel.run {
                    // Reads in the write order: key, name, switch; a null string here throws.
                    P2pConfigNode(readString()!!, readString()!!, readInt())
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<P2pConfigNode>(size)
        }
    }
}
