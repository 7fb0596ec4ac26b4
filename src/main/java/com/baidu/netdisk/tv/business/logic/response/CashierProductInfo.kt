/*
 * Holds one cashier product as parsed from JSON through the Gson field names, with prices as
 * integers and optional nested coupon, renewal, union, benefit, first-charge, pay and display
 * data. It also moves across Android Parcels: writeToParcel writes every field in one fixed order,
 * and the Parcel constructor reads them back in the same order, which CREATOR calls. Each nullable
 * nested object or list is preceded by an int marker (1 present, 0 null), and each list also
 * carries its size. Any field added, removed or reordered on one side must change the other side
 * identically, or every later read shifts.
 */
package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Cashier product info.
 */
data class CashierProductInfo(
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("product_name")
    val productName: String = "",
    @SerializedName("cluster")
    val cluster: String? = null,
    @SerializedName("price")
    val price: Int = 0,
    @SerializedName("original_price")
    val originalPrice: Int = 0,
    @SerializedName("sign_price")
    val signPrice: Int = 0,
    @SerializedName("renew_price")
    val renewPrice: Int = 0,
    /** 首充标记 */
    @SerializedName("first_charge")
    val firstChargeFlag: Int = 0,
    @SerializedName("subscript")
    val subscript: String? = null,
    @SerializedName("price_tag")
    val priceTag: String? = null,
    @SerializedName("price_tag_text")
    val priceTagText: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("description_tip")
    val descriptionTip: String? = null,
    /** TV-specific description */
    @SerializedName("display_desc")
    val tvDescription: String? = null,
    @SerializedName("can_buy")
    val canBuy: Int = 1,
    @SerializedName("can_auto_renew")
    val canAutoRenew: Int = 0,
    @SerializedName("duration")
    val duration: String? = null,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("coupon_list")
    val couponList: List<CashierCoupon>? = null,
    @SerializedName("renew_encourage")
    val renewEncourage: CashierRenewEncourage? = null,
    @SerializedName("union_list")
    val unionList: List<CashierUnionInfo>? = null,
    @SerializedName("show_benefits")
    val showBenefits: List<CashierShowBenefit>? = null,
    @SerializedName("first_charge_info")
    val firstChargeInfo: CashierFirstChargeInfo? = null,
    @SerializedName("pay_info")
    val payInfo: CashierPayInfo? = null,
    @SerializedName("display_info")
    val displayInfo: DisplayInfo? = null,
) : Parcelable {

    // Reads in exactly the order writeToParcel writes; productId and productName use !! because
    // they are non-null types, so a null string at those positions throws NullPointerException.
    constructor(parcel: Parcel) : this(
        productId = parcel.readString()!!,
        productName = parcel.readString()!!,
        cluster = parcel.readString(),
        price = parcel.readInt(),
        originalPrice = parcel.readInt(),
        signPrice = parcel.readInt(),
        renewPrice = parcel.readInt(),
        firstChargeFlag = parcel.readInt(),
        subscript = parcel.readString(),
        priceTag = parcel.readString(),
        priceTagText = parcel.readString(),
        description = parcel.readString(),
        descriptionTip = parcel.readString(),
        tvDescription = parcel.readString(),
        canBuy = parcel.readInt(),
        canAutoRenew = parcel.readInt(),
        duration = parcel.readString(),
        unit = parcel.readString(),
        couponList = if (parcel.readInt() != 0) {
            // The size follows the presence marker; two coupons arrive as 1, 2, then two coupon
            // records, while an empty list arrives as 1, 0 and comes back empty rather than null.
            val size = parcel.readInt()
            ArrayList<CashierCoupon>(size).apply {
                // Each element consumes its own record from the same Parcel, so elements are read
                // in the order they were written.
                repeat(size) { add(CashierCoupon.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        renewEncourage = if (parcel.readInt() != 0) {
            // Single nested objects carry only the marker, with no size, before their record.
            CashierRenewEncourage.CREATOR.createFromParcel(parcel)
        } else null,
        unionList = if (parcel.readInt() != 0) {
            // Same marker, size and elements layout as couponList.
            val size = parcel.readInt()
            ArrayList<CashierUnionInfo>(size).apply {
                repeat(size) { add(CashierUnionInfo.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        showBenefits = if (parcel.readInt() != 0) {
            // Same marker, size and elements layout as couponList.
            val size = parcel.readInt()
            ArrayList<CashierShowBenefit>(size).apply {
                repeat(size) { add(CashierShowBenefit.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        firstChargeInfo = if (parcel.readInt() != 0) {
            // Marker 0 means nothing follows, and the next read belongs to payInfo.
            CashierFirstChargeInfo.CREATOR.createFromParcel(parcel)
        } else null,
        payInfo = if (parcel.readInt() != 0) {
            CashierPayInfo.CREATOR.createFromParcel(parcel)
        } else null,
        displayInfo = if (parcel.readInt() != 0) {
            // Last field read, matching the last write in writeToParcel.
            DisplayInfo.CREATOR.createFromParcel(parcel)
        } else null,
    )

    // The write order here is the read order of the Parcel constructor; the two must stay in step.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productId)
        dest.writeString(productName)
        // writeString accepts null, so nullable strings need no marker of their own.
        dest.writeString(cluster)
        dest.writeInt(price)
        dest.writeInt(originalPrice)
        dest.writeInt(signPrice)
        dest.writeInt(renewPrice)
        dest.writeInt(firstChargeFlag)
        dest.writeString(subscript)
        dest.writeString(priceTag)
        dest.writeString(priceTagText)
        dest.writeString(description)
        dest.writeString(descriptionTip)
        dest.writeString(tvDescription)
        dest.writeInt(canBuy)
        dest.writeInt(canAutoRenew)
        dest.writeString(duration)
        dest.writeString(unit)
        // A present list writes 1, its size, then each element; a null list writes only 0.
        couponList?.let { list ->
            dest.writeInt(1); dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        // A present object writes 1 and then its own fields; null writes only 0.
        renewEncourage?.let { dest.writeInt(1); it.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
        unionList?.let { list ->
            dest.writeInt(1); dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        showBenefits?.let { list ->
            dest.writeInt(1); dest.writeInt(list.size)
            list.forEach { it.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        firstChargeInfo?.let { dest.writeInt(1); it.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
        payInfo?.let { dest.writeInt(1); it.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
        displayInfo?.let { dest.writeInt(1); it.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
    }

    // 0 because no file descriptors are written.
    override fun describeContents(): Int = 0

    // Android finds the Parcelable factory through the static field named CREATOR, so the
    // companion keeps that name.
    companion object CREATOR : Parcelable.Creator<CashierProductInfo> {
        override fun createFromParcel(parcel: Parcel): CashierProductInfo =
            CashierProductInfo(parcel)

        /**
         * Returns an array of the given length with every slot null.
         */
        override fun newArray(size: Int): Array<CashierProductInfo?> =
            arrayOfNulls(size)
    }
}
