/*
 * Holds a pay-info response with a status, a message and optional QR data, and writes its own
 * Parcelable form. writeToParcel and CREATOR.createFromParcel must handle fields in the same
 * order: a 0/1 presence flag goes before the nullable status and the nested data, then the value
 * itself.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 支付信息响应
 */
data class MitvPayInfoResult(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("data")
    val data: MitvPayInfoQrInfo?
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * For example, status 200 is written as 1 then 200. A null status is written as a lone 0, so
     * the reader must not read a second Int.
     */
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
            // The nested object writes its fields inline after the flag, so
            // MitvPayInfoQrInfo.CREATOR must read back exactly what it writes here.
            data.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MitvPayInfoResult> {
            override fun createFromParcel(parcel: Parcel): MitvPayInfoResult {
                return MitvPayInfoResult(
                    status = if (parcel.readInt() == 0) null else parcel.readInt(),
                    msg = parcel.readString(),
                    data = if (parcel.readInt() == 0) null else MitvPayInfoQrInfo.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<MitvPayInfoResult?> = arrayOfNulls(size)
        }
    }
}
