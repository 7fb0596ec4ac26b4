package com.baidu.netdisk

import org.json.JSONObject

/**
 * Fields are private, but equals, hashCode and toString still cover all of them.
 */
data class StatisticCostData(
    private val eventId: String,
    private val from: String,
    private val type: String,
    private val page: String,
    private val value: String,
    private val source: String,
    private val extra: JSONObject
)
