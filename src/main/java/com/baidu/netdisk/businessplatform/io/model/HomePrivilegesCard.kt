/*
 * A named card holding an optional list of HomePrivilege items. It is parcelled as a presence
 * flag, a count, each element through HomePrivilege's own parcel methods, and then the card name.
 * Because the list is written before cardName, the constructor reads it first, which relies on
 * Kotlin evaluating arguments left to right.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class HomePrivilegesCard(
        @SerializedName("list") val privileges: List<HomePrivilege>?,
        @SerializedName("card_name") val cardName: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomePrivilegesCard> = object : Parcelable.Creator<HomePrivilegesCard> {
            override fun createFromParcel(source: Parcel): HomePrivilegesCard = source.run {
                HomePrivilegesCard(
                        if (readInt() == 0) null else {
                            val size = readInt()
                            ArrayList<HomePrivilege>(size).apply {
                                for (index in 0 until size) {
                                    add(HomePrivilege.CREATOR.createFromParcel(source))
                                }
                            }
                        },
                        readString()
                )
            }

            override fun newArray(size: Int): Array<out HomePrivilegesCard?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // A null list writes only the 0 flag and no count, so the reader moves straight on to
        // cardName.
        if (privileges == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(privileges.size)
            privileges.forEach { poi ->
                poi.writeToParcel(dest, flags)
            }
        }
        writeString(cardName)
    }
}
