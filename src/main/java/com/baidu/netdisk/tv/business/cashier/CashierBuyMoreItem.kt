package com.baidu.netdisk.tv.business.cashier

/**
 * 「更多权益」项（iconUrl + name）。
 */
data class CashierBuyMoreItem(
    val name: String,
    val iconUrl: String?
)
