/*
 * Immutable cashier benefit entry with a local icon resource and an optional remote icon URL.
 */
package com.baidu.netdisk.tv.business.cashier

/**
 * 收银台权益项：标题、本地图标资源及可选的远程图标地址
 */
data class CashierBenefit(
    val title: String,
    val iconRes: Int,
    val iconUrl: String? = null
) {
    override fun toString(): String =
        "CashierBenefit(title=$title, iconRes=$iconRes, iconUrl=$iconUrl)"
}
