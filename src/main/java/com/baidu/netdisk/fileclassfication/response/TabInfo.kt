/*
 * Wraps the list of tabs carried in the data field of TabListResponse. It parcels them as a count
 * followed by each Tab in order, and TabInfoCreator reads that count to know how many tabs to
 * rebuild.
 */
package com.baidu.netdisk.fileclassfication.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TabInfo(
    @SerializedName("list")
    val list: List<Tab>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabInfo> = TabInfoCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This size prefix tells createFromParcel how many Tab records to read: with two tabs, the
        // parcel holds 2, then a type and a name for each.
        parcel.writeInt(list.size)
        for (tab in list) {
            tab.writeToParcel(parcel, flags)
        }
    }
}

/**
 * TabInfoCreator用于从Parcel反序列化
 */
private class TabInfoCreator : Parcelable.Creator<TabInfo> {
    override fun createFromParcel(parcel: Parcel): TabInfo {
        val size = parcel.readInt()
        val list = ArrayList<Tab>(size)
        var i = 0
        while (i != size) {
            list.add(Tab.CREATOR.createFromParcel(parcel))
            i++
        }
        return TabInfo(list)
    }

    override fun newArray(size: Int): Array<TabInfo?> {
        return arrayOfNulls(size)
    }
}
