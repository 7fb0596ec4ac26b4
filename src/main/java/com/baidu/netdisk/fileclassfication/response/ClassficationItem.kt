/*
 * Describes one file category entry, mapped by Gson from JSON and written to or read from a
 * Parcel. writeToParcel writes the four strings in constructor order, and the private creator
 * reads them back in that same order, so the two must change together. Classfication relies on
 * this layout when it parcels its list item by item.
 */
package com.baidu.netdisk.fileclassfication.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 文件分类项
 * @param collectionName 集合name
 * @param displayName 分类界面显示名称
 * @param coverFsid 封面fsid
 * @param coverPath 封面fsid对应的服务器路径
 */
data class ClassficationItem(
    @SerializedName("collection_name")
    val collectionName: String,
    @SerializedName("display_name")
    val displayName: String,
    @SerializedName("cover_fsid")
    val coverFsid: String?,
    @SerializedName("cover_path")
    val coverPath: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassficationItem> = ClassficationItemCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collectionName)
        parcel.writeString(displayName)
        parcel.writeString(coverFsid)
        parcel.writeString(coverPath)
    }
}

/**
 * ClassficationItemCreator用于从Parcel反序列化
 */
private class ClassficationItemCreator : Parcelable.Creator<ClassficationItem> {
    override fun createFromParcel(parcel: Parcel): ClassficationItem {
        // The first two strings are required, so a null read here throws NullPointerException
        // through the !!. The two cover fields may come back null.
        val collectionName = parcel.readString()!!
        val displayName = parcel.readString()!!
        val fsId = parcel.readString()
        val coverPath = parcel.readString()
        return ClassficationItem(collectionName,displayName,fsId,coverPath)
    }

    override fun newArray(size: Int): Array<ClassficationItem?> {
        return arrayOfNulls(size)
    }
}
