/*
 * Holds the cashier screen's benefits, prices, server time offset and request id.
 */
package com.baidu.netdisk.tv.business.cashier

data class CashierUiModel(
    val benefits: List<CashierBenefit>,
    val prices: List<CashierPrice>,
    val serverTimeOffsetMs: Long,
    val requestId: String?
)
