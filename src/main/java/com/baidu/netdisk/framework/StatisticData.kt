/*
 * Carries one statistics event, made of six string fields plus a JSONObject of extras, and is
 * handed to report. Equality and hashing both cover every field.
 */
package com.baidu.netdisk.framework

import org.json.JSONObject

class StatisticData(
    val eventId: String,
    val from: String,
    val type: String,
    val page: String,
    val value: String,
    val source: String,
    val extra: JSONObject
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatisticData) return false

        if (eventId != other.eventId) return false
        if (from != other.from) return false
        if (type != other.type) return false
        if (page != other.page) return false
        if (value != other.value) return false
        if (source != other.source) return false
        if (extra != other.extra) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field's hash with multiplier 31, in the same order as equals. Any field added
        // to equals must also be added here, or equal events could hash differently.
        var result = eventId.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + page.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + extra.hashCode()
        return result
    }

    override fun toString(): String {
        return "StatisticData(eventId=$eventId, from=$from, type=$type, page=$page, value=$value, source=$source, extra=$extra)"
    }

}
