package com.baidu.netdisk

import org.json.JSONObject

/**
 * One timed statistic; equals, hashCode and toString cover all its fields.
 */
data class StatisticCostData(
    val eventId: String,
    val from: String,
    val type: String,
    val page: String,
    val value: String,
    val source: String,
    val extra: JSONObject
)
