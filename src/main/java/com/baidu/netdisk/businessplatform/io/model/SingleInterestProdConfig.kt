/*
 * Holds a product's display text, action URL, color and action id, all optional and defaulting to
 * null, and passes them through a Parcel as four strings.
 */
package com.baidu.netdisk.businessplatform.io.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SingleInterestProdConfig(
    @SerializedName("product_text") val productText: String? = null,
    @SerializedName("action_url") val actionUrl: String? = null,
    @SerializedName("product_color") val productColor: String? = null,
    @SerializedName("action_id") val actionId: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // writeString accepts null, so no presence flags are needed; the field order here
            // defines the Parcel layout.
            writeString(productText)
            writeString(actionUrl)
            writeString(productColor)
            writeString(actionId)
        }
    }

    companion object CREATOR : Parcelable.Creator<SingleInterestProdConfig> {
        override fun createFromParcel(parcel: Parcel): SingleInterestProdConfig {
            with(parcel) {
                // Arguments bind by position, so they rebuild the fields in the same order they
                // were written.
                return SingleInterestProdConfig(readString(), readString(), readString(), readString())
            }
        }

        override fun newArray(size: Int) = arrayOfNulls<SingleInterestProdConfig>(size)
    }
}
