/*
 * Wraps the product-node list from the JSON field cfg_list and makes it Parcelable for passing
 * between Android components. The write side emits a null flag, the element count and then each
 * VipProductNode's own fields. The CREATOR consumes exactly that sequence and hands each element
 * to VipProductNode.CREATOR, so the two layouts must stay in step.
 */
package com.baidu.netdisk.main.model.data.vipproduct

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.main.model.data.ConfigVersion
import com.google.gson.annotations.SerializedName

@EfficientJson
data class VipProductArea(@SerializedName("cfg_list") val list: List<VipProductNode>?) : ConfigVersion(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipProductArea> = VipProductAreaCreator()
    }

    private class VipProductAreaCreator : Parcelable.Creator<VipProductArea> {
        override fun createFromParcel(source: Parcel): VipProductArea = with(source) {
            VipProductArea(
                    if (readInt() != 0) {
                        val size = readInt()
                        // Sizing the list with the read count avoids regrowth while the loop adds
                        // that many nodes.
                        ArrayList<VipProductNode>(size).apply {
                            for (i in 0 until size) {
                                add(VipProductNode.CREATOR.createFromParcel(source))
                            }
                        }
                    } else {
                        null
                    }
            )
        }

        override fun newArray(size: Int): Array<VipProductArea?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(list.size)
                for (node in list) {
                    node.writeToParcel(this, flags)
                }
            }
        }
    }
}
