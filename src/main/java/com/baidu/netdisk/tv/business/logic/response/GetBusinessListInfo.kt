/*
 * Describes one purchasable product as Gson maps it from JSON keys such as product_id, price and
 * cluster, and makes it Parcelable so it can be handed between Android components. writeToParcel
 * and CREATOR walk the ten fields in constructor order. The nullable firstCharge takes an extra
 * int-marker slot, so both sides must change together.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetBusinessListInfo(
    @SerializedName("can_buy")
    val canBuy:String,
    @SerializedName("description")
    val businessTypeTitle: String,
    @SerializedName("first_charge")
    val firstCharge: Int?,
    @SerializedName("original_price")
    val originalPrice:String,
    @SerializedName("price")
    val nowPrice:String,
    @SerializedName("product_id")
    val productId:String,
    @SerializedName("product_name")
    val productName:String,
    @SerializedName("svip_end_time")
    val endTime:String,
    @SerializedName("duration")
    val duration:String,
    @SerializedName("cluster")
    val businessType: String,
) :Parcelable{
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(canBuy)
        writeString(businessTypeTitle)
        // presence marker followed by the value
        if (firstCharge == null) {
            writeInt(0)
        } else {
            // A value such as 3 writes 1 and then 3, while null writes only 0, so this field takes
            // one or two ints.
            writeInt(1)
            writeInt(firstCharge)
        }
        writeString(originalPrice)
        writeString(nowPrice)
        writeString(productId)
        writeString(productName)
        writeString(endTime)
        writeString(duration)
        writeString(businessType)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetBusinessListInfo> {
            override fun createFromParcel(source: Parcel): GetBusinessListInfo {
                return source.let {
                    GetBusinessListInfo(
                        source.readString()!!,
                        source.readString()!!,
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                    )
                }
            }

            override fun newArray(size: Int): Array<GetBusinessListInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
