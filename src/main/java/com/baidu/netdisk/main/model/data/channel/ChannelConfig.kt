/*
 * Groups a named category of Channel nodes parsed from JSON and parcels it as two strings, an
 * element count, then each Channel written inline by its own writeToParcel. CREATOR reverses that
 * layout, reading the count first and handing each element to Channel.CREATOR, so the parcel stays
 * readable only while both sides keep this order.
 */
package com.baidu.netdisk.main.model.data.channel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChannelConfig(@SerializedName("cfg_category_key")
                         val nodeKey: String,
                         @SerializedName("cfg_name")
                         val nodeName: String,
                         @SerializedName("node_list")
                         val nodeList: List<Channel>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nodeKey)
        dest.writeString(nodeName)
        // The count comes first so the reader knows how many Channels follow; two channels write 2
        // followed by ten strings.
        dest.writeInt(nodeList.size)
        for (channel in nodeList) {
            channel.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelConfig> = object : Parcelable.Creator<ChannelConfig> {
            override fun createFromParcel(parcel: Parcel): ChannelConfig {
                val nodeKey = parcel.readString()!!
                val nodeName = parcel.readString()!!
                val nodeListSize = parcel.readInt()

                // A negative count read from a malformed parcel makes this constructor throw
                // IllegalArgumentException.
                val nodeList = ArrayList<Channel>(nodeListSize)
                for (i in 0 until nodeListSize) {
                    // Each call consumes exactly the five strings one Channel wrote.
                    nodeList.add(Channel.CREATOR.createFromParcel(parcel))
                }
                return ChannelConfig(nodeKey, nodeName, nodeList)
            }

            override fun newArray(size: Int): Array<ChannelConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
