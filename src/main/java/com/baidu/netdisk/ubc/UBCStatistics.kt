/*
 * Builds event JSON objects and passes them to StisticsLogic.onEvent, which stamps and queues
 * them. onEvent takes the standard fields one by one, and reportJsonEvent takes a whole JSON
 * event. beginFlow and endFlow split one event across two calls: beginFlow packs an id, a start
 * time and params into a Bundle, and endFlow turns that Bundle plus the final content into one
 * event with the elapsed time. toJson is the shared converter for every ext or content argument.
 */
package com.baidu.netdisk.ubc

import android.os.Bundle
import org.json.JSONObject

/**
 * UBC 事件上报入口. 一条事件由事件 id 及 from、type、page、value、source 和扩展参数 ext 组成
 * (ext 可以是 JSONObject、Map、JSON 文本或 null), 交给 [StisticsLogic] 成批上报.
 * 各个名字的上报方法做同一件事.
 */
object UBCStatistics {

    /**
     * Bundle keys used only between beginFlow and endFlow.
     */
    private const val FLOW_ID = "ubc_flow_id"
    private const val FLOW_BEGIN = "ubc_flow_begin"
    private const val FLOW_PARAMS = "ubc_flow_params"

    @JvmStatic
    @JvmOverloads
    fun onEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) {
        val event = JSONObject()
        // Null fields become empty strings, so every event has all six keys.
        event.put("id", id ?: "")
        event.put("from", from ?: "")
        event.put("type", type ?: "")
        event.put("page", page ?: "")
        event.put("value", value ?: "")
        event.put("source", source ?: "")
        // A JSONObject or text ext is copied into a new object, so later changes to the caller's
        // object do not reach the queued event; a null or blank ext leaves the key out.
        toJson(ext)?.let { event.put("ext", it) }
        // time is the moment of the call, in milliseconds.
        event.put("time", System.currentTimeMillis())
        StisticsLogic.onEvent(event)
    }

    /**
     * 整条事件内容已是 JSON 的事件.
     */
    @JvmStatic
    fun reportJsonEvent(id: String?, content: Any?) {
        // The given id replaces any id in the content, while a time already in the content is
        // kept.
        val event = toJson(content) ?: JSONObject()
        event.put("id", id ?: "")
        if (!event.has("time")) {
            event.put("time", System.currentTimeMillis())
        }
        StisticsLogic.onEvent(event)
    }

    /**
     * 开始一个事件流, 返回流的凭据, 结束时交给 [endFlow].
     */
    @JvmStatic
    fun beginFlow(id: String?, params: JSONObject?): Bundle {
        // The Bundle holds only these three values; nothing is reported until endFlow.
        return Bundle().apply {
            putString(FLOW_ID, id ?: "")
            putLong(FLOW_BEGIN, System.currentTimeMillis())
            // A null params is stored as an empty string, which endFlow turns into no flow_params
            // key at all.
            putString(FLOW_PARAMS, params?.toString() ?: "")
        }
    }

    /**
     * 结束事件流: 以流的 id 上报 content (JSON 文本), 并带上开始时间和时长 (毫秒).
     */
    @JvmStatic
    fun endFlow(flow: Bundle?, content: String?) {
        if (flow == null) {
            // A null flow sends nothing.
            return
        }
        // Content that is not a JSON object is kept under a value key; for example, "done" becomes
        // {"value":"done"}.
        val event = toJson(content) ?: JSONObject()
        val begin = flow.getLong(FLOW_BEGIN)
        val now = System.currentTimeMillis()
        // These keys overwrite any of the same name in the content.
        event.put("id", flow.getString(FLOW_ID) ?: "")
        event.put("flow_begin", begin)
        // Elapsed milliseconds between beginFlow and this call; a flow begun at 1000 and ended at
        // 4500 gives 3500.
        event.put("duration", now - begin)
        toJson(flow.getString(FLOW_PARAMS))?.let { event.put("flow_params", it) }
        // time here marks the end of the flow, not its start.
        event.put("time", now)
        StisticsLogic.onEvent(event)
    }

    /**
     * For a Map, keys are turned into strings and a null value is stored as JSONObject.NULL so the
     * key is kept; mapOf("a" to null) gives {"a":null}.
     */
    private fun toJson(ext: Any?): JSONObject? = when (ext) {
        null -> null
        is JSONObject -> JSONObject(ext.toString())
        is Map<*, *> -> JSONObject().apply { ext.forEach { (k, v) -> put(k.toString(), v ?: JSONObject.NULL) } }
        else -> ext.toString().takeIf { it.isNotBlank() }?.let {
            // Any other value is read through toString: blank text gives null, text that parses as
            // an object is used as it is, and anything else is wrapped.
            try {
                JSONObject(it)
            } catch (e: Exception) {
                JSONObject().put("value", it)
            }
        }
    }

    @JvmStatic @JvmOverloads
    fun report(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun reportEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun record(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun recordEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun logEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun sendEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun logExpoEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun logClick(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun sendClick(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun reportUbc(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        onEvent(id, from, type, page, value, source, ext)

    /**
     * From here on the aliases have no default for ext, so every caller, Kotlin or Java, must pass
     * it, null included.
     */
    @JvmStatic
    fun send(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun track(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun sendUbcEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun sendEventWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun onEventExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun logEventWithJson(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun logEventWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun recordEventWithExt(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun recordEventWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun reportEventWithExt(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun reportEventWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun reportUbcWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    @JvmStatic
    fun reportWithExtra(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)

    /**
     * The last alias; like the others it adds nothing beyond onEvent.
     */
    @JvmStatic
    fun reportStatistics(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any?) =
        onEvent(id, from, type, page, value, source, ext)
}
