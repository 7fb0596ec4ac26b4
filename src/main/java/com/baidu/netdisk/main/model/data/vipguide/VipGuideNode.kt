/*
 * Holds one guide entry's key, name and corner text and copies it through a Parcel as three
 * strings. Writer and reader must keep the same order (key, name, corner content), because the
 * reader assigns values purely by position.
 */
package com.baidu.netdisk.main.model.data.vipguide

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipGuideNode(@SerializedName("node_key") val nodeKey: String,
                        @SerializedName("node_name") val nodeName: String,
                        @SerializedName("vip_guide_corner_content") val vipGuideCornerContent: String = "") : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipGuideNode> = VipGuideNodeCreator()
    }

    private class VipGuideNodeCreator : Parcelable.Creator<VipGuideNode> {
        override fun createFromParcel(source: Parcel): VipGuideNode = with(source) {
            // All three written fields are read back, including an empty corner text, so the
            // constructor's default value is never used on this path.
            VipGuideNode(source.readString(), source.readString(), source.readString())
        }


        override fun newArray(size: Int): Array<VipGuideNode?> = arrayOfNulls(size)

    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nodeKey)
        writeString(nodeName)
        writeString(vipGuideCornerContent)
    }
}
