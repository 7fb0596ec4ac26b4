/*
 * Wraps a single nullable result code in Parcelable form; MitvPayResult nests it. A null result is
 * written as a lone 0. A present result is written as 1 followed by the value, and
 * createFromParcel reads that flag first to decide whether a second Int follows.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 支付结果状态码
 */
data class MitvPayResultData(
    @SerializedName("result")
    val result: Int?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (result == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(result)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MitvPayResultData> {
            override fun createFromParcel(parcel: Parcel): MitvPayResultData {
                return MitvPayResultData(
                    result = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<MitvPayResultData?> = arrayOfNulls(size)
        }
    }
}
