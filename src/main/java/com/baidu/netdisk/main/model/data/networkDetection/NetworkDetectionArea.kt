/*
 * Holds the network detection node list and carries it through a Parcel: a presence flag, a count,
 * then each NetworkDetectNode inline, which CREATOR reads back in the same order.
 */
package com.baidu.netdisk.main.model.data.networkDetection

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

/**
 * 网络检测区域model
 *
 * CFG列表
 * cfg_list:   list<NetworkDetectNode>
 */
@EfficientJson
data class NetworkDetectionArea(@SerializedName("cfg_list") val list: List<NetworkDetectNode>?) : ConfigVersion(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing only 0 for null keeps null distinct from an empty list, which is written as 1
        // then a count of 0.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkDetectionArea> = object : Parcelable.Creator<NetworkDetectionArea> {
            override fun createFromParcel(parcel: Parcel): NetworkDetectionArea {
                // Only 0 yields null; any other flag value means a count follows.
                val list: MutableList<NetworkDetectNode>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val times = parcel.readInt()
                    val list: MutableList<NetworkDetectNode> = mutableListOf()
                    // Each pass lets the node creator consume one node from the shared Parcel; a
                    // count of 3 reads three nodes back to back.
                    for (index in 0 until times) {
                        list.add(NetworkDetectNode.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return NetworkDetectionArea(list)
            }

            override fun newArray(size: Int): Array<NetworkDetectionArea?> {
                return arrayOfNulls(size)
            }
        }
    }
}
