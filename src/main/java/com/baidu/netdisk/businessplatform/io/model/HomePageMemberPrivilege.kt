/*
 * One member privilege entry (icon, name, url), mapped from JSON and parcelled as three strings in
 * that fixed order.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 我的特权
 */
data class HomePageMemberPrivilege(
        @SerializedName("icon") val icon: String,
        @SerializedName("name") val name: String,
        @SerializedName("url") val url: String
) : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePageMemberPrivilege> = object : Parcelable.Creator<HomePageMemberPrivilege> {

            override fun createFromParcel(source: Parcel): HomePageMemberPrivilege = source.run {
                // Reads the strings in the same order writeToParcel writes them; each !! throws if
                // the parcel gives back a null string.
                HomePageMemberPrivilege(readString()!!, readString()!!, readString()!!)
            }

            override fun newArray(size: Int): Array<out HomePageMemberPrivilege?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(icon)
        writeString(name)
        writeString(url)
    }

}
