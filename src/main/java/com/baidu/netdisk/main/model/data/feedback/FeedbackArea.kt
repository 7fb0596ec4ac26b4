/*
 * Holds the feedback area node list and flattens it to a Parcel and back. writeToParcel emits a
 * presence flag, a count, then each VideoFeedbackNode inline; CREATOR reads that same sequence in
 * order, so the two sides must change together.
 */
package com.baidu.netdisk.main.model.data.feedback

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

/**
 * 反馈区域model
 *
 * CFG列表
 * cfg_list:   list<VideoFeedbackNode>
 */
@EfficientJson
data class FeedbackArea(@SerializedName("cfg_list") val list: List<VideoFeedbackNode>?) : ConfigVersion(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as just 0 and is read back as null, not as an empty list.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Nodes carry no separators, so the count tells the reader how many to parse; two
            // nodes give 1, 2, then two key-name-switch groups.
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
        val CREATOR: Parcelable.Creator<FeedbackArea> = object : Parcelable.Creator<FeedbackArea> {
            override fun createFromParcel(parcel: Parcel): FeedbackArea {
                val list: MutableList<VideoFeedbackNode>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val times = parcel.readInt()
                    val list: MutableList<VideoFeedbackNode> = mutableListOf()
                    for (index in 0 until times) {
                        list.add(VideoFeedbackNode.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return FeedbackArea(list)
            }

            override fun newArray(size: Int): Array<FeedbackArea?> {
                return arrayOfNulls(size)
            }
        }
    }
}
