/*
 * Converts the server's cashier product response into a CashierUiModel for the cashier screen.
 * buildCashierBundle filters out products that can't be bought, orders the rest by the server's
 * svip order and then by configured keys, and maps each into a CashierPrice. formatPrice produces
 * the yuan strings and buildPriceSubtitle produces the per-month tag. The server time, converted
 * from seconds, decides whether a selected coupon is still live and gives the clock offset stored
 * on the model.
 */
package com.baidu.netdisk.tv.business.cashier

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.business.VipProductConfig
import com.baidu.netdisk.tv.business.logic.response.CashierProductData
import com.baidu.netdisk.tv.business.logic.response.CashierProductInfo
import com.baidu.netdisk.tv.personalcenter.R

object CashierProductAssembler {

    /**
     * Converts integer cents to yuan and trims trailing zeros: 1900 gives "19", 1990 gives "19.9"
     * and 1905 gives "19.05". Zero or negative input yields "0".
     */
    fun formatPrice(cents: Int): String {
        if (cents <= 0) return "0"
        val yuan = cents / 100
        val remainder = cents % 100
        return when {
            remainder == 0 -> "$yuan"
            remainder % 10 == 0 -> "$yuan.${remainder / 10}"
            else -> "$yuan.${remainder.toString().padStart(2, '0')}"
        }
    }

    private fun firstNonBlank(vararg values: String?): String? =
        values.firstOrNull { !it.isNullOrBlank() }

    /**
     * Returns a fixed label for the upgrade product, otherwise the monthly average with a
     * new-customer prefix when isFirstCharge is set. It returns null when VipProductConfig has no
     * month count for the product or the price isn't positive.
     */
    private fun buildPriceSubtitle(productInfo: CashierProductInfo, realPayCents: Int, isFirstCharge: Boolean): String? {
        val productName = productInfo.productName
        if (productName == "vip2_vipv2_upgrade_svip") {
            return "差价升级"
        }

        val months = VipProductConfig.productMonthsMap[productName] ?: return null
        val monthlyPrice = formatMonthlyPrice(realPayCents, months) ?: return null

        return if (isFirstCharge) {
            "新客·仅${monthlyPrice}元/月"
        } else {
            "仅${monthlyPrice}元/月"
        }
    }

    // 按月均价向上取整到角
    private fun formatMonthlyPrice(totalCents: Int, months: Int): String? {
        if (totalCents <= 0 || months <= 0) return null
        // Dividing by months*10 counts ten-cent units per month, and adding divisor-1 rounds up:
        // 24800 cents over 12 months gives (24800+119)/120 = 207.
        val divisor = months * 10
        val tenthCents = (totalCents + divisor - 1) / divisor
        return formatTenthYuan(tenthCents)
    }

    /**
     * Renders a count of ten-cent units as yuan and drops ".0": 207 becomes "20.7", 200 becomes
     * "20".
     */
    private fun formatTenthYuan(tenthYuanCents: Int): String {
        val major = tenthYuanCents / 10
        val minor = tenthYuanCents % 10
        return if (minor == 0) {
            "$major"
        } else {
            "$major.$minor"
        }
    }

    /**
     * Fixed list of four benefits that use local drawables only, so iconUrl stays null.
     */
    fun getCashierBenefits(): List<CashierBenefit> = listOf(
        CashierBenefit("帧彩映画", R.drawable.cashier_ic_frame_color),
        CashierBenefit("超清画质", R.drawable.icon_highdefinition),
        CashierBenefit("视频倍速", R.drawable.icon_speed),
        CashierBenefit("立体环绕", R.drawable.icon_voice_great)
    )

    fun buildCashierBundle(
        data: CashierProductData,
        isNonAutoRenew: Boolean
    ): CashierUiModel? {
        // Keeps buyable products with no cluster or the svip cluster; associateBy keeps the last
        // product when names repeat.
        val productMap = data.productInfos
            .filter { it.canBuy != 0 && (it.cluster == null || it.cluster == "svip") }
            .associateBy { it.productName }

        val allowedKeys = if (isNonAutoRenew) {
            VipProductConfig.nonAutoRenewProductKeys
        } else {
            VipProductConfig.allVipProductKeys
        }.toSet()

        // The set keeps insertion order and drops duplicates, so allowed keys from svipOrder come
        // first, followed by the remaining allowed keys in configuration order.
        val orderedKeys = mutableSetOf<String>().apply {
            data.svipOrder.forEach { if (it in allowedKeys) add(it) }
            allowedKeys.forEach { if (it in allowedKeys) add(it) }
        }
        val requestTime = System.currentTimeMillis()
        // serverTime arrives in seconds and is scaled to milliseconds. When it is non-positive,
        // the local request time is used, which makes the stored offset zero.
        val serverTime = if (data.serverTime > 0L) data.serverTime * 1000L else requestTime
        // Keys with no matching buyable product are dropped here.
        val products = orderedKeys.mapNotNull(productMap::get).map { productInfo ->
            val payInfo = productInfo.payInfo
            val realPayCents = payInfo?.realPay ?: 0
            val priceText = formatPrice(realPayCents)
            // A saving is counted only when the original price exceeds the real payment.
            val hasOriginalPrice = productInfo.originalPrice > realPayCents
            val originalPriceText =
                if (hasOriginalPrice) formatPrice(productInfo.originalPrice) else null
            val savedCents = if (hasOriginalPrice) {
                productInfo.originalPrice - realPayCents
            } else {
                0
            }
            val selectedCouponCode = productInfo.payInfo?.couponCode?.takeIf { it.isNotBlank() }
            // The coupon named in payInfo is kept only if its expiry, given in seconds, falls
            // after the server time. A blank code skips the lookup.
            val selectedAvailableCoupon = selectedCouponCode
                ?.let { couponCode -> productInfo.couponList?.firstOrNull { it.couponCode == couponCode } }
                ?.takeIf { coupon ->
                    coupon.expireTime > 0L && coupon.expireTime * 1000L > serverTime
                }
            val selectedCouponExpireTime = selectedAvailableCoupon?.let { it.expireTime * 1000L }
            // While a coupon countdown is shown, the savings line is hidden, but qrDiscount still
            // carries the saved amount.
            val discountPriceText = when {
                selectedCouponExpireTime != null -> null
                savedCents > 0 -> "立省 ¥${formatPrice(savedCents)}"
                else -> null
            }
            val productTitle = if (productInfo.productName == "vip2_vipv2_upgrade_svip") {
                firstNonBlank(productInfo.description) ?: "差价升级SVIP"
            } else {
                VipProductConfig.getProductTitle(
                    AppContextHolder.getContext(),
                    productInfo.productName
                ) ?: productInfo.productName
            }
            // Only a flag of exactly 1 is kept; any other value becomes null and counts as not
            // first charge.
            val firstChargeFlag = productInfo.firstChargeFlag.takeIf { it == 1 }
            val isFirstCharge = firstChargeFlag != null
            val priceSubtitle = buildPriceSubtitle(productInfo, realPayCents, isFirstCharge)
            val platformRightText = productInfo.displayInfo?.displayDesc ?: ""
            // AI点数description与前缀"AI点数"拼接为权益标题
            val aiCoinBenefit = productInfo.showBenefits
                ?.firstOrNull { it.id == "svip_gift_ai_coin" && !it.description.isNullOrBlank() }
            val aiCoinText = aiCoinBenefit?.description ?: ""
            val aiCoinIcon = aiCoinBenefit?.icon
            // Union entries with a null or blank description are dropped.
            val unionRightBenefits = productInfo.unionList?.mapNotNull { u ->
                u.description?.takeIf { it.isNotBlank() }?.let { it to u.icon }
            } ?: emptyList()
            // 合并AI点数+联合权益，AI点数排第一
            val rightBenefits = buildList {
                if (aiCoinText.isNotBlank()) {
                    add(CashierBuyMoreItem("AI点数$aiCoinText", aiCoinIcon))
                }
                unionRightBenefits.forEach { (label, icon) -> add(CashierBuyMoreItem(label, icon)) }
            }
            CashierPrice(
                productId = productInfo.productId,
                productName = productInfo.productName,
                title = productTitle,
                price = priceText,
                originalPrice = originalPriceText,
                cornerTag = priceSubtitle,
                bottomText = discountPriceText,
                countdownEndMillis = selectedCouponExpireTime,
                renewText = platformRightText,  // 接口 displayInfo.displayDesc 的原始文本
                qrPrice = priceText,      // 格式化后的实付金额
                qrDiscount = if (savedCents > 0) formatPrice(savedCents) else null,
                firstCharge = firstChargeFlag,
                couponCode = selectedCouponCode,
                isAutoRenew = productInfo.productName in VipProductConfig.autoRenewProductKeys,
                renewRewardDays = productInfo.renewEncourage?.encourageCount ?: 0,
                renewRuleId = productInfo.renewEncourage?.ruleId ?: 0,
                encourageTitle = productInfo.renewEncourage?.encourageTitle,
                encourageDetail = productInfo.renewEncourage?.encourageDetail,
                aiPointsDesc = aiCoinText,
                unionCount = unionRightBenefits.size,
                buyMoreBenefits = rightBenefits,
                giftDesc = productInfo.displayInfo?.giftDesc ?: ""
            )
        }
        // If nothing survives filtering, the result is null rather than a model without prices.
        if (products.isEmpty()) return null

        // The offset is the server clock minus the local clock at request time, in milliseconds.
        return CashierUiModel(
            benefits = getCashierBenefits(),
            prices = products,
            serverTimeOffsetMs = serverTime - requestTime,
            requestId = data.requestId
        )
    }
}
