/*
 * Holds a pay-result response and writes its own Parcelable form, using the same layout as the
 * pay-info response. Each nullable status or data field is preceded by a 0/1 flag, and msg is
 * written directly. createFromParcel reads the fields back in exactly this order.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 支付结果响应
 */
data class MitvPayResult(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: MitvPayResultData?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(msg)
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested result is written inline, and MitvPayResultData.CREATOR reads it back, so
            // both classes must agree on that layout.
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MitvPayResult> {
            override fun createFromParcel(parcel: Parcel): MitvPayResult {
                return MitvPayResult(
                    status = if (parcel.readInt() == 0) null else parcel.readInt(),
                    msg = parcel.readString(),
                    data = if (parcel.readInt() == 0) null else MitvPayResultData.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MitvPayResult?> = arrayOfNulls(size)
        }
    }
}
