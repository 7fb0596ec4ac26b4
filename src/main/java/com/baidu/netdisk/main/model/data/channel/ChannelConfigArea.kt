/*
 * Top-level channel configuration: an optional list of ChannelConfig read from the "cfg_list" JSON
 * field. The parcel layout is a presence flag, then, only when present, a count and each
 * ChannelConfig inline; CREATOR mirrors this so a null list comes back null and an empty list
 * comes back empty. Only the list is written here; no ConfigVersion state goes into the parcel.
 */
package com.baidu.netdisk.main.model.data.channel

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class ChannelConfigArea(@SerializedName("cfg_list")
                             val list: List<ChannelConfig>?) : ConfigVersion(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 0/1 marks whether the list is present
        if (list == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // An empty list writes 1 then 0, which distinguishes it from a null list's single 0.
            dest.writeInt(list.size)
            for (channelConfig in list) {
                channelConfig.writeToParcel(dest, flags)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChannelConfigArea> = object : Parcelable.Creator<ChannelConfigArea> {
            override fun createFromParcel(parcel: Parcel): ChannelConfigArea {
                var list: ArrayList<ChannelConfig>? = null
                val nullMark = parcel.readInt()
                // Any nonzero mark counts as present, which covers the 1 written above.
                if (nullMark != 0) {
                    val size = parcel.readInt()
                    list = ArrayList(size)
                    for (i in 0 until size) {
                        list.add(ChannelConfig.CREATOR.createFromParcel(parcel))
                    }
                }
                // The list stays null when the mark was 0.
                return ChannelConfigArea(list)
            }

            override fun newArray(size: Int): Array<ChannelConfigArea?> {
                return arrayOfNulls(size)
            }
        }
    }
}
