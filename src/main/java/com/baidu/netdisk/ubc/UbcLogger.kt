/*
 * Offers several entry names for reporting one event. Each name forwards its seven arguments
 * unchanged to UBCStatistics.onEvent, so they all behave alike.
 */
package com.baidu.netdisk.ubc

/**
 * UBC 事件上报, 同 [UBCStatistics].
 */
object UbcLogger {

    /**
     * JvmOverloads adds a Java overload without ext that passes null. JvmStatic lets Java call
     * these on UbcLogger directly, without INSTANCE.
     */
    @JvmStatic @JvmOverloads
    fun reportEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        UBCStatistics.onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun uploadEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        UBCStatistics.onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun statEvent(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        UBCStatistics.onEvent(id, from, type, page, value, source, ext)

    @JvmStatic @JvmOverloads
    fun page(id: String?, from: String?, type: String?, page: String?, value: String?, source: String?, ext: Any? = null) =
        UBCStatistics.onEvent(id, from, type, page, value, source, ext)
}
