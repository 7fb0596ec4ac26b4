/*
 * Statistics sink with a full event form that takes from, type, page, value, source and extra
 * JSON, plus a values form. The shorter recordEvent, record and report overloads all forward to
 * recordEventValues.
 */
package com.baidu.netdisk.common.db.base

import org.json.JSONObject

/**
 * 通用统计接口
 */
interface CommonDBStatistics {
    fun recordEvent(eventId: String, from: String, type: String, page: String, value: String, source: String,
                    extJson: JSONObject)

    /**
     * Every short form below ends here, with its values spread through unchanged.
     */
    fun recordEventValues(eventId: String, vararg values: String)

    // The short forms: an event with its values.
    fun recordEvent(eventId: String, vararg values: String) = recordEventValues(eventId, *values)

    fun record(eventId: String, value: String) = recordEventValues(eventId, value)

    fun report(eventId: String, vararg values: String) = recordEventValues(eventId, *values)
}
