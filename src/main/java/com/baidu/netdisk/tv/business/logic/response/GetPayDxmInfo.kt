/*
 * Holds payment order data that Gson parses from JSON keys named in each annotation, and moves it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * fields in the same order: twenty-five strings, then needShortUrl as an int presence flag plus an
 * optional long, then dxmQueryOrigin. CREATOR rebuilds instances through that constructor. Adding,
 * removing or reordering a property needs matching edits in both places.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetPayDxmInfo(
    @SerializedName("authorizeData")
    val authorizeData: String?,
    @SerializedName("customerId")
    val customerId: String?,
    @SerializedName("customerUid")
    val customerUid: String?,
    @SerializedName("deviceType")
    val deviceType: String?,
    @SerializedName("enablePayChannels")
    val enablePayChannels: String?,
    @SerializedName("extData")
    val extData: String?,
    @SerializedName("itemInfo")
    val itemInfo: String?,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("notifyUrl")
    val notifyUrl: String?,
    @SerializedName("orderCreateTime")
    val orderCreateTime: String?,
    @SerializedName("orderExpireTime")
    val orderExpireTime: String?,
    @SerializedName("orderId")
    val orderId: String?,
    @SerializedName("originalAmount")
    val originalAmount: String?,
    @SerializedName("payAmount")
    val payAmount: String?,
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName("returnUrl")
    val returnUrl: String?,
    @SerializedName("sdk")
    val sdk: String?,
    @SerializedName("service")
    val service: String?,
    @SerializedName("sign")
    val sign: String?,
    @SerializedName("signParam")
    val signParam: String?,
    @SerializedName("signType")
    val signType: String?,
    @SerializedName("tag")
    val tag: String?,
    @SerializedName("tpl")
    val tpl: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("alipay_params")
    val alipayParams: String?,
    @SerializedName("need_short_url")
    val needShortUrl: Long?,
    @SerializedName("dxm_query_origin_d")
    var dxmQueryOrigin: String?
) : Parcelable {
    // Reads values by position, so each readString fills the property at the same position in the
    // primary constructor. A count or order mismatch with writeToParcel silently shifts every
    // later field.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag written before the optional value
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()
    )

    // Writes in exactly the order the Parcel constructor reads. The flags argument is ignored
    // because no field needs special write handling.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authorizeData)
        parcel.writeString(customerId)
        parcel.writeString(customerUid)
        parcel.writeString(deviceType)
        parcel.writeString(enablePayChannels)
        parcel.writeString(extData)
        parcel.writeString(itemInfo)
        parcel.writeString(mobile)
        parcel.writeString(notifyUrl)
        parcel.writeString(orderCreateTime)
        parcel.writeString(orderExpireTime)
        parcel.writeString(orderId)
        parcel.writeString(originalAmount)
        parcel.writeString(payAmount)
        parcel.writeString(productType)
        parcel.writeString(returnUrl)
        parcel.writeString(sdk)
        parcel.writeString(service)
        parcel.writeString(sign)
        parcel.writeString(signParam)
        parcel.writeString(signType)
        parcel.writeString(tag)
        parcel.writeString(tpl)
        parcel.writeString(title)
        parcel.writeString(alipayParams)
        // Parcel has no nullable long, so a flag of 0 marks null and a flag of 1 is followed by
        // the value. For example, needShortUrl = 5 writes 1 and then 5L, while null writes only 0.
        if (needShortUrl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // needShortUrl is a val, so the smart cast to non-null Long holds inside this branch.
            parcel.writeLong(needShortUrl)
        }
        // dxmQueryOrigin is written last, matching the constructor's final readString. Because it
        // is a var, its current value is sent, including any change made after creation.
        parcel.writeString(dxmQueryOrigin)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Must be named CREATOR, because the Android Parcelable runtime looks up a static field with
    // that name to rebuild instances.
    companion object CREATOR : Parcelable.Creator<GetPayDxmInfo> {
        override fun createFromParcel(parcel: Parcel): GetPayDxmInfo {
            return GetPayDxmInfo(parcel)
        }

        /**
         * Used when a Parcel carries an array of these objects. Every slot starts as null until it
         * is filled.
         */
        override fun newArray(size: Int): Array<GetPayDxmInfo?> {
            return arrayOfNulls(size)
        }
    }
}
