/*
 * Holds the cashier product lists, the SVIP ordering strings, the server time and the request id,
 * and carries them between components as a Parcelable. Each product list is written as a count
 * followed by each item's inline fields. The creator reads them back with
 * CashierProductInfo.CREATOR in the same order.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable

/**
 * @param productInfos 商品信息列表
 * @param serverTime 服务器时间
 * @param requestId 请求id
 */
data class CashierProductData(
    val productInfos:List<CashierProductInfo>,
    val unionProductInfos:List<CashierProductInfo>,
    val svipOrder: List<String>,
    val serverTime:Long,
    val requestId:String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Items are written inline without class names, so the reader must know the count up front
        // and call the element creator directly.
        dest.writeInt(productInfos.size)
        productInfos.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(unionProductInfos.size)
        unionProductInfos.forEach {
            it.writeToParcel(dest, flags)
        }
        // The string list, the time and the nullable id follow both product lists; reading them
        // before the lists would misalign every later field.
        dest.writeStringList(svipOrder)
        dest.writeLong(serverTime)
        dest.writeString(requestId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashierProductData> = ProductDataCreator()

        private class ProductDataCreator : Parcelable.Creator<CashierProductData> {
            override fun createFromParcel(parcel: Parcel): CashierProductData {
                val productInfosSize = parcel.readInt()
                val productInfos = ArrayList<CashierProductInfo>(productInfosSize)
                for (i in 0 until productInfosSize) {
                    productInfos.add(CashierProductInfo.CREATOR.createFromParcel(parcel))
                }
                val unionProductInfosSize = parcel.readInt()
                val unionProductInfos = ArrayList<CashierProductInfo>(unionProductInfosSize)
                for (i in 0 until unionProductInfosSize) {
                    unionProductInfos.add(CashierProductInfo.CREATOR.createFromParcel(parcel))
                }

                // Kotlin evaluates named arguments in call-site order, so svipOrder, serverTime
                // and requestId must stay listed in the order they were written.
                return CashierProductData(
                    productInfos = productInfos,
                    unionProductInfos = unionProductInfos,
                    svipOrder = parcel.createStringArrayList()!!,
                    serverTime = parcel.readLong(),
                    requestId = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<out CashierProductData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
