/*
 * Carries the p2p config node list as a Parcelable. writeToParcel writes a presence flag, then the
 * size and each node. CREATOR reads the same sequence back, so a null list and an empty list both
 * survive the round trip as they were.
 */
package com.baidu.netdisk.main.model.data.p2p

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class P2pConfigArea(
        @SerializedName("cfg_list")
        val list: List<P2pConfigNode>?
) : ConfigVersion(), Parcelable {

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 1 marks a present list followed by its size and nodes, 0 marks null
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (node in list) {
                node.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<P2pConfigArea> = object : Parcelable.Creator<P2pConfigArea> {
            override fun createFromParcel(source: Parcel): P2pConfigArea {
                // A zero flag restores null rather than an empty list. A nonzero flag reads the
                // count, then that many nodes in written order.
                val list = if (source.readInt() != 0) {
                    var size = source.readInt()
                    val nodes = ArrayList<P2pConfigNode>(size)
                    // Counts down from the written size, so a size of 0 reads no nodes and yields
                    // an empty list.
                    while (size != 0) {
                        nodes.add(P2pConfigNode.CREATOR.createFromParcel(source))
                        size--
                    }
                    nodes
                } else {
                    null
                }
                return P2pConfigArea(list)
            }

            // Gives the framework an all-null array of the requested length.
            override fun newArray(size: Int): Array<P2pConfigArea?> {
                return arrayOfNulls(size)
            }
        }
    }
}
