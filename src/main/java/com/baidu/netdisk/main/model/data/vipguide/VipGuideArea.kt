/*
 * Carries a nullable list of guide nodes, parsed from the JSON field cfg_list, and moves it across
 * an Android Parcel. writeToParcel writes a presence flag, the count, then each node in list
 * order. The CREATOR reads the same sequence back and hands each element to VipGuideNode's
 * creator, so the two sides must change together.
 */
package com.baidu.netdisk.main.model.data.vipguide

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class VipGuideArea(@SerializedName("cfg_list") val list: List<VipGuideNode>?) : ConfigVersion(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipGuideArea> = VipGuideAreaCreator()
    }

    private class VipGuideAreaCreator : Parcelable.Creator<VipGuideArea> {
        override fun createFromParcel(source: Parcel): VipGuideArea = with(source) {
            VipGuideArea(
                    if (readInt() != 0) {
                        val size = readInt()
                        ArrayList<VipGuideNode>(size).apply {
                            for (i in 0 until size) {
                                add(VipGuideNode.CREATOR.createFromParcel(source))
                            }
                        }
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<VipGuideArea?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // For example, two nodes give the stream 1, 2, then three strings for each node.
                writeInt(list.size)
                for (node in list) {
                    node.writeToParcel(this, flags)
                }
            }
        }
    }
}
