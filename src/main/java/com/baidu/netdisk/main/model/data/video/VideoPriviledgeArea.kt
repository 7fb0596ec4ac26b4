/*
 * Same layout as the config area, but for video privilege nodes. The optional list is parcelled as
 * a presence flag, a count and each node's seven fields inline, and CREATOR reverses these steps
 * through the node creator.
 */
package com.baidu.netdisk.main.model.data.video

import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class VideoPriviledgeArea(
        @SerializedName("cfg_list") val list: List<VideoPriviledgeNode>?) :ConfigVersion(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, two nodes write 1, 2, then two strings and five ints per node; a
                // wrong count would shift every later field.
                writeInt(list.size)
                for (value in list) {
                    value.writeToParcel(out, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPriviledgeArea> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val optionList = if (readInt() == 0) {
                    null
                } else {
                    val length = readInt()
                    // The capacity is preset to the count read; a null list is read back as null,
                    // not empty.
                    ArrayList<VideoPriviledgeNode>(length).apply {
                        repeat(length) {
                            this.add(VideoPriviledgeNode.CREATOR.createFromParcel(this@run))
                        }
                    }
                }
                VideoPriviledgeArea(optionList)
            }

            override fun newArray(size: Int) = arrayOfNulls<VideoPriviledgeArea>(size)
        }
    }
}
