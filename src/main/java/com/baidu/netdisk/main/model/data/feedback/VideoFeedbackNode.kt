/*
 * Describes one feedback area by key, name and guide switch int, written to a Parcel in a fixed
 * order that CREATOR reads back.
 */
package com.baidu.netdisk.main.model.data.feedback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 反馈区域model
 *
 * node_key  区域的key
 * node_name 区域的name
 * video_classfication_feedback_guide  默认为1
 */
data class VideoFeedbackNode(
    @SerializedName("node_key") val nodeKey: String,
    @SerializedName("node_name") val nodeName: String,
    @SerializedName("video_classfication_feedback_guide") val videoFeedbackClassificationGuideSwitch: Int = 1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Key, name and switch must stay in the order createFromParcel reads them; FeedbackArea's
        // creator depends on this too, since nodes sit inline in its stream.
        parcel.writeString(nodeKey)
        parcel.writeString(nodeName)
        parcel.writeInt(videoFeedbackClassificationGuideSwitch)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoFeedbackNode> = object : Parcelable.Creator<VideoFeedbackNode> {
            override fun createFromParcel(parcel: Parcel): VideoFeedbackNode {
                return VideoFeedbackNode(
                    parcel.readString(), parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<VideoFeedbackNode?> {
                return arrayOfNulls(size)
            }
        }
    }
}
