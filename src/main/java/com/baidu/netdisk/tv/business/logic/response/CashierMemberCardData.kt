/*
 * Holds the member-card content of the cashier response's data object, filled by Gson, and
 * flattens it into a Parcel so it can cross components. writeToParcel lays down three strings, a
 * count, then each privilege's own fields. The creator reads them back in exactly that order, so a
 * field added on one side must be added at the same position on the other.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.baidu.netdisk.tv.privilege.model.MemberCorePrivilege
import com.google.gson.annotations.SerializedName

/**
 * 会员卡 - 获取收银台会员卡内容
 * 接口返回data字段对应的数据结构
 */
data class CashierMemberCardData(
    @SerializedName("svip_icon")
    val svipIcon: String = "",

    @SerializedName("background_img")
    val backgroundImg: String = "",

    @SerializedName("cashier_text")
    val cashierText: String = "",

    @SerializedName("core_privileges_cashier")
    val corePrivilegesCashier: List<MemberCorePrivilege> = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(svipIcon)
        dest.writeString(backgroundImg)
        dest.writeString(cashierText)
        // The size prefix tells the creator how many privilege records follow; an empty list
        // writes 0 and reads back as an empty list.
        dest.writeInt(corePrivilegesCashier.size)
        corePrivilegesCashier.forEach {
            // Each privilege is written inline, not via writeParcelable, so no class name is
            // stored and the creator must call MemberCorePrivilege.CREATOR directly.
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierMemberCardData> =
            MemberCardDataCreator()

        private class MemberCardDataCreator : Parcelable.Creator<CashierMemberCardData> {
            override fun createFromParcel(parcel: Parcel): CashierMemberCardData {
                // These not-null assertions rely on writeToParcel having written the three strings
                // from non-null properties.
                val svipIcon = parcel.readString()!!
                val backgroundImg = parcel.readString()!!
                val cashierText = parcel.readString()!!
                val size = parcel.readInt()
                // Presizing with the written count avoids regrowth while the loop reads exactly
                // that many records.
                val list = ArrayList<MemberCorePrivilege>(size)
                for (i in 0 until size) {
                    list.add(MemberCorePrivilege.CREATOR.createFromParcel(parcel))
                }
                return CashierMemberCardData(
                    svipIcon,
                    backgroundImg,
                    cashierText,
                    list
                )
            }

            override fun newArray(size: Int): Array<out CashierMemberCardData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
