/*
 * Holds a list of ListItem entries together with count and has_more values, mapped from JSON by
 * Gson field names, and makes it Parcelable by hand. writeToParcel and CREATOR.createFromParcel
 * must handle fields in the same order: a null flag, then the list size and its items, then count,
 * then hasMore.
 */
package com.baidu.netdisk.tv.search.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("list")
    val list: List<ListItem>?,
    @SerializedName("count")
    val count: Long,
    @SerializedName("has_more")
    val hasMore: Long
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading int of 0 marks a null list and 1 marks a present one, so null stays distinct
        // from empty after the round trip; an empty list writes 1 and then a size of 0.
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            val _list = list
            out.writeInt(_list.size)
            _list.forEach { it.writeToParcel(out, flags) }
        }
        out.writeLong(count)
        out.writeLong(hasMore)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                val _list: ArrayList<ListItem>?
                if (parcel.readInt() == 0) {
                    _list = null
                } else {
                    val size = parcel.readInt()
                    _list = ArrayList(size)
                    repeat(size) { _list.add(ListItem.CREATOR.createFromParcel(parcel)) }
                }
                // Kotlin evaluates arguments left to right, so the first readLong fills count and
                // the second fills hasMore, matching the write order.
                return Data(_list, parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
