/*
 * Carries the single first-charge flag from the cashier response and passes it between Android
 * components as a Parcelable; Gson fills the field from the JSON key, while writeToParcel and the
 * creator agree on a one-int layout.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 收银台首次充值信息
 */
data class CashierFirstChargeInfo(
    @SerializedName("is_first_change")
    val isFirstChange: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans travel as one int: true writes 1 and false writes 0, and the creator maps any
        // nonzero value back to true.
        dest.writeInt(if (isFirstChange) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierFirstChargeInfo> = FirstChargeInfoCreator()

        private class FirstChargeInfoCreator : Parcelable.Creator<CashierFirstChargeInfo> {
            override fun createFromParcel(parcel: Parcel): CashierFirstChargeInfo {
                return CashierFirstChargeInfo(
                    isFirstChange = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<CashierFirstChargeInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
