/*
 * Payload the socket trackers hand to report, with extra carrying the JSON counts.
 */
package com.baidu.netdisk.socket

import org.json.JSONObject

data class SocketStatisticData(
    val eventId: String,
    val from: String,
    val type: String,
    val page: String,
    val value: String,
    val extra: JSONObject,
    val source: String? = null
) {
    /**
     * Prints as StatisticData, not as SocketStatisticData.
     */
    override fun toString(): String =
        "StatisticData(eventId=$eventId, from=$from, type=$type, page=$page, value=$value, extra=$extra, source=$source)"
}
