/*
 * Holds the JSON is_fx integer as code and obtain_msg as obtainMsg. It writes them to a Parcel
 * with the int first and then the string.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
data class ObtainProductResult(
    /**
     * 码
     */
    @SerializedName("is_fx")
    val code: Int,

    @SerializedName("obtain_msg")
    val obtainMsg: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(obtainMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ObtainProductResult> {
        override fun createFromParcel(parcel: Parcel): ObtainProductResult {
            // Reads the int and then the string to match writeToParcel. obtainMsg is non-null, so
            // a null parceled string makes the !! throw.
            return ObtainProductResult(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ObtainProductResult?> {
            return arrayOfNulls(size)
        }
    }
}
