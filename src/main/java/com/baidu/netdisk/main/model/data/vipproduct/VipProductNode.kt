/*
 * Describes one product entry as five strings (key, name, product, title and subtitle), mapped
 * from JSON and copied through a Parcel. The writer and the CREATOR use the same field order, so
 * adding or reordering a field means editing both.
 */
package com.baidu.netdisk.main.model.data.vipproduct

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VipProductNode(@SerializedName("node_key") val nodeKey: String,
                          @SerializedName("node_name") val nodeName: String,
                          @SerializedName("product") val product: String,
                          @SerializedName("product_title") val title: String,
                          @SerializedName("product_subtitle") val subtitle: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipProductNode> = VipProductNodeCreator()
    }

    private class VipProductNodeCreator : Parcelable.Creator<VipProductNode> {
        override fun createFromParcel(source: Parcel): VipProductNode = with(source) {
            // Arguments are read in written order: key, name, product, title, subtitle. Swapping
            // two reads would silently swap their values, since all of them are strings.
            VipProductNode(source.readString(), source.readString(), source.readString(), source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<VipProductNode?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(nodeKey)
        writeString(nodeName)
        writeString(product)
        writeString(title)
        writeString(subtitle)
    }
}
