/*
 * Holds the "logout" flag parsed by Gson, defaulting to 0 when absent, and makes it Parcelable as
 * one int.
 */
package com.baidu.netdisk.checkaccount.logic

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AntiCheckInfo(
    @SerializedName("logout")
    val logout: Int = 0
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes exactly one int; createFromParcel reads it back in the same order.
        out.writeInt(logout)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AntiCheckInfo> {
            override fun createFromParcel(source: Parcel) = AntiCheckInfo(source.readInt())

            override fun newArray(size: Int): Array<AntiCheckInfo?> = arrayOfNulls(size)
        }
    }
}
