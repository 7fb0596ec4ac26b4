/*
 * Defines one category tab, read from JSON through Gson and parceled as an int type followed by
 * its name string. TabCreator reads those two values back in the same order, and TabInfo parcels
 * its list by calling these methods once per tab.
 */
package com.baidu.netdisk.fileclassfication.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/** 
 * 文件分类tab
 * @param type tab类型
 * @param typeName tab名字
 */
data class Tab(
    @SerializedName("type")
    val type: Int,
    @SerializedName("type_name")
    val typeName: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tab> = TabCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(typeName)
    }
}

/**
 * TabCreator用于从Parcel反序列化
 */
private class TabCreator : Parcelable.Creator<Tab> {
    override fun createFromParcel(parcel: Parcel): Tab {
        // typeName is non-null, so a null string read here makes the !! throw.
        return Tab(
            parcel.readInt(),
            parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<Tab?> {
        return arrayOfNulls(size)
    }
}
