/*
 * Wraps an optional list of video config nodes and parcels it by hand. It writes a presence flag,
 * then a count, then each node's fields inline, and CREATOR reads them back in the same order by
 * calling the node creator directly.
 */
package com.baidu.netdisk.main.model.data.video

import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class VideoConfigArea(
        @SerializedName("cfg_list") val list: List<VideoConfigNode>?) : ConfigVersion(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // A 0 flag marks a null list, so the reader restores null rather than an empty list;
            // an empty list writes 1 then 0 and reads back empty.
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(list.size)
                for (value in list) {
                    // Nodes are written without a class name, so the reader must already know the
                    // element type.
                    value.writeToParcel(out, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoConfigArea> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val optionList = if (readInt() == 0) {
                    null
                } else {
                    val length = readInt()
                    ArrayList<VideoConfigNode>(length).apply {
                        repeat(length) {
                            this.add(VideoConfigNode.CREATOR.createFromParcel(this@run))
                        }
                    }
                }
                VideoConfigArea(optionList)
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoConfigArea>(size)
        }
    }
}
