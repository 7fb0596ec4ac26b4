/*
 * A single entry point for cashier display statistics: only value and the optional extra change
 * per call, while the event id and the other fields stay fixed.
 */
@file:JvmName("CashierFeatureItem")

package com.baidu.netdisk.minoslog.ubc

import com.baidu.netdisk.minoslog.mazu.canReportUBC
import com.baidu.netdisk.ubc.UBCStatistics
import org.json.JSONObject

/**
 * Reports a UBC display event with id 8085 when UBC reporting is allowed.
 */
fun report(value: String, extra: JSONObject? = null) {
    if (!canReportUBC()) return
    UBCStatistics.reportStatistics(
        "8085",
        "yanfa",
        "display",
        "",
        value,
        "",
        extra
    )
}
