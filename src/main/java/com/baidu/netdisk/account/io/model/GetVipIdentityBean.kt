/*
 * Holds a user's VIP identity and growth data and carries it through a Parcel. Every field has a
 * default, so defaultValue() returns an all-default instance. VipIdentityCreator reads the fields
 * in exactly the order writeToParcel writes them.
 */
package com.baidu.netdisk.account.io.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

data class GetVipIdentityBean(
        val identityLevel: Int = 0,
        val identityType: String? = null,
        val growthLevel: Int = 1,
        val growthValue: Long = 0,
        val historyGrowthLevel: Int = 0,
        val historyGrowthValue: Long = 0,
        val isExpireUser: Boolean = false,
        val isExpireSVIPUser: Boolean = false,
        val currentMemberProductType : String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(identityLevel)
            // writeString accepts null, and readString returns it as null, so the two string
            // fields need no separate presence flag.
            writeString(identityType)
            writeInt(growthLevel)
            writeLong(growthValue)
            writeInt(historyGrowthLevel)
            writeLong(historyGrowthValue)
            // Booleans are written as ints: 1 for true and 0 for false. The reader treats any
            // nonzero value as true.
            writeInt(if (isExpireUser) 1 else 0)
            writeInt(if (isExpireSVIPUser) 1 else 0)
            writeString(currentMemberProductType)
        }
    }

    companion object {
        @JvmStatic
        fun defaultValue() = GetVipIdentityBean()

        @JvmField
        val CREATOR: Parcelable.Creator<GetVipIdentityBean> = VipIdentityCreator()
    }

    private class VipIdentityCreator : Parcelable.Creator<GetVipIdentityBean> {

        override fun createFromParcel(parcel: Parcel): GetVipIdentityBean {
            return parcel.run {
                GetVipIdentityBean(readInt(), readString(), readInt(), readLong(), readInt(), readLong(), readInt() != 0, readInt() != 0, readString())
            }
        }

        override fun newArray(size: Int): Array<GetVipIdentityBean?> {
            return arrayOfNulls(size)
        }
    }

}
