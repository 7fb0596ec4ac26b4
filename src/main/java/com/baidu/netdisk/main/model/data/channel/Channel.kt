/*
 * Holds one channel node parsed from JSON by the Gson field names and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel writes the five strings in constructor order
 * and CREATOR reads them back in that same order, so the two must change together.
 */
package com.baidu.netdisk.main.model.data.channel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Channel(@SerializedName("node_key")
                   val nodeKey: String,
                   @SerializedName("node_name")
                   val nodeName: String,
                   @SerializedName("channel_id")
                   val channelId: String,
                   @SerializedName("tv_upgrade_dialog_title")
                   val upgradeDialogTitle: String,
                   @SerializedName("tv_upgrade_dialog_subTitle")
                   val upgradeDialogSubTitle: String) : Parcelable {

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nodeKey)
        dest.writeString(nodeName)
        dest.writeString(channelId)
        dest.writeString(upgradeDialogTitle)
        dest.writeString(upgradeDialogSubTitle)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                // Arguments are read in the write order of writeToParcel; a null string in the
                // parcel throws NullPointerException here.
                return Channel(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
