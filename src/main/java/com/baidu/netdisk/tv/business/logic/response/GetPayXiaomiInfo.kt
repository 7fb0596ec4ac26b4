/*
 * Holds a payment order response that Gson fills from snake_case JSON keys, and lets it be passed
 * between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the creator reads them back in exactly that order, so both must change together. Each
 * nullable Long is preceded by an int flag, 0 for null and 1 for a value, while strings go in
 * directly.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetPayXiaomiInfo(
    @SerializedName("app_id")
    val appId: Long?,

    @SerializedName("customer_user_id")
    val customerId: String?,

    @SerializedName("is_renew")
    val isRenew: String?,

    @SerializedName("order_no")
    val orderNo: String?,

    @SerializedName("price")
    val price: Long?,

    @SerializedName("product_id")
    val productId: String?,

    @SerializedName("product_name")
    val productName: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel has no nullable long, so a flag comes first: appId 42 writes 1 then 42, while
        // null writes only 0.
        if (appId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(appId)
        }
        // writeString accepts null, so the nullable strings need no flag.
        dest.writeString(customerId)
        dest.writeString(isRenew)
        dest.writeString(orderNo)
        if (price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(price)
        }
        dest.writeString(productId)
        dest.writeString(productName)
    }

    private class PayXiaomiInfoCreator : Parcelable.Creator<GetPayXiaomiInfo> {
        /**
         * The arguments evaluate left to right, so each flag is read right before its long,
         * mirroring writeToParcel.
         */
        override fun createFromParcel(source: Parcel): GetPayXiaomiInfo = GetPayXiaomiInfo(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readLong(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<GetPayXiaomiInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetPayXiaomiInfo> = PayXiaomiInfoCreator()
    }
}
