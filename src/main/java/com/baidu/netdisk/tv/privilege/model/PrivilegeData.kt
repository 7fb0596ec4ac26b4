/*
 * Models the payload of a privilege query and parcels it, writing PrivilegeCondition and
 * PrivilegeInfo inline into the same parcel. Every field is nullable, so the Ints and nested
 * objects get a leading flag. createFromParcel must read in exactly the order writeToParcel
 * writes, and a change on one side needs the same change on the other.
 */
package com.baidu.netdisk.tv.privilege.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivilegeData(
    @SerializedName("overcount")
    val overCount: Int?,
    @SerializedName("isplay")
    val isPlay: Int?,
    @SerializedName("sign")
    val sign: String?,
    @SerializedName("condition")
    val condition: PrivilegeCondition?,
    @SerializedName("privilege_data")
    val privilegeInfo: PrivilegeInfo?
) : Parcelable{


    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 0 for null, 1 when a value follows
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (overCount==null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(overCount)
        }
        if (isPlay==null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isPlay)
        }
        // No flag for sign, because writeString and readString carry null themselves.
        dest.writeString(sign)
        if (condition==null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            condition.writeToParcel(dest,flags)
        }

        if (privilegeInfo==null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            privilegeInfo.writeToParcel(dest,flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<PrivilegeData> {
        override fun createFromParcel(parcel: Parcel): PrivilegeData {
            // Kotlin evaluates the arguments left to right, so each flag is read just before the
            // value it guards. An overCount of 5 was written as 1 then 5 and reads back as 5,
            // while a null was written as a lone 0.
            return PrivilegeData(
                if (parcel.readInt()==0) null else parcel.readInt(),
                if (parcel.readInt()==0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()==0) null else PrivilegeCondition.createFromParcel(
                    parcel
                ),
                if (parcel.readInt()==0) null else PrivilegeInfo.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<PrivilegeData?> {
            return arrayOfNulls(size)
        }
    }

}
