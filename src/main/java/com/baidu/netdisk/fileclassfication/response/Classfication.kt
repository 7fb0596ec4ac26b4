/*
 * Carries one page of category results, mapped by Gson from has_more and list, and moves it
 * through an Android Parcel. writeToParcel writes a flag, then a count, then each item in order.
 * The private creator reads the same sequence back and hands each item to
 * ClassficationItem.CREATOR.
 */
package com.baidu.netdisk.fileclassfication.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 分类内容(包含分类列表和是否有更多内容)
 * @param hasMore 是否有更多内容
 * @param list 分类内容列表
 */
data class Classfication(
    @SerializedName("has_more")
    val hasMore: Boolean,
    @SerializedName("list")
    val list: List<ClassficationItem>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Classfication> = ClassficationCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as the int 1 or 0, and createFromParcel treats any non-zero value
        // as true.
        parcel.writeInt(if (hasMore) 1 else 0)
        parcel.writeInt(list.size)
        for (item in list) {
            item.writeToParcel(parcel, flags)
        }
    }
}

/**
 * ClassficationCreator用于从Parcel反序列化
 */
private class ClassficationCreator : Parcelable.Creator<Classfication> {
    override fun createFromParcel(parcel: Parcel): Classfication {
        val hasMore = parcel.readInt() != 0
        // The count written before the items tells the loop how many follow: 3 reads exactly three
        // items, and 0 gives an empty list.
        val size = parcel.readInt()
        val list = ArrayList<ClassficationItem>(size)
        var i = 0
        while (i != size) {
            list.add(ClassficationItem.CREATOR.createFromParcel(parcel))
            i++
        }
        return Classfication(hasMore, list)
    }

    override fun newArray(size: Int): Array<Classfication?> {
        return arrayOfNulls(size)
    }
}
