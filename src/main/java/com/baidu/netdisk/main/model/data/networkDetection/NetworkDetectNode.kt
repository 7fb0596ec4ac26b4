/*
 * Describes one network detection area by key, name and detection switch int, with the same Parcel
 * layout as the feedback node: two strings then an int.
 */
package com.baidu.netdisk.main.model.data.networkDetection

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 网络检测节点model
 *
 * node_key  区域的key
 * node_name 区域的name
 * network_check_switch  默认为1
 */
data class NetworkDetectNode(
    @SerializedName("node_key") val nodeKey: String,
    @SerializedName("node_name") val nodeName: String,
    @SerializedName("network_check_switch") val networkDetectSwitch: Int = 1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match createFromParcel, which NetworkDetectionArea's creator calls
        // once per node in its own stream.
        parcel.writeString(nodeKey)
        parcel.writeString(nodeName)
        parcel.writeInt(networkDetectSwitch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkDetectNode> = object : Parcelable.Creator<NetworkDetectNode> {
            override fun createFromParcel(parcel: Parcel): NetworkDetectNode {
                // Reading consumes exactly three values, leaving the Parcel positioned at the next
                // node.
                return NetworkDetectNode(parcel.readString(), parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<NetworkDetectNode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
