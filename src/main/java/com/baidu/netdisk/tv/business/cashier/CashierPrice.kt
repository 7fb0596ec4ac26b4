/*
 * Holds one purchasable price option as immutable values, which PriceAdapter reads to draw a
 * cashier price card.
 */
package com.baidu.netdisk.tv.business.cashier

/**
 * Nullable fields mark optional display parts. A non-null countdownEndMillis makes PriceAdapter
 * show a countdown in place of bottomText.
 */
data class CashierPrice(
    val productId: String,
    val productName: String,
    val title: String,
    val price: String,
    val originalPrice: String?,
    val cornerTag: String?,
    val bottomText: String?,
    val countdownEndMillis: Long?,
    val renewText: String,
    val qrPrice: String,
    val qrDiscount: String?,
    val firstCharge: Int?,
    val couponCode: String?,
    val isAutoRenew: Boolean,
    val renewRewardDays: Int,
    val renewRuleId: Int,
    val encourageTitle: String?,
    val encourageDetail: String?,
    val aiPointsDesc: String,
    val unionCount: Int,
    val buyMoreBenefits: List<CashierBuyMoreItem>,
    val giftDesc: String
)
