/*
 * Gives a DSL for building ContentValues from "column" - value pairs, choosing the typed put from
 * the value's runtime type.
 */
@file:JvmName("ContentValuesKt")

package com.torsavio.kotlin.extension

import android.content.ContentValues

/**
 * ContentValues 的构建域：在其中写 "column" - value 放入一列
 */
class ContentValuesScope(val values: ContentValues) {

    /**
     * Renamed on the JVM because the extension form would compile to the same minus(String,
     * Object) signature as the member below.
     */
    @JvmName("put")
    operator fun String.minus(value: Any?) {
        minus(this, value)
    }

    fun minus(key: String, value: Any?) {
        when (value) {
            // null becomes an explicit NULL column rather than a missing key. Unknown types fall
            // back to toString, so a Char 'x' is stored as the text "x".
            null -> values.putNull(key)
            is String -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Boolean -> values.put(key, value)
            is Float -> values.put(key, value)
            is Double -> values.put(key, value)
            is Short -> values.put(key, value)
            is Byte -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            else -> values.put(key, value.toString())
        }
    }
}

/**
 * 构建 ContentValues：ContentValues { "column" - value }
 */
fun ContentValues(block: ContentValuesScope.() -> Unit): ContentValues =
    ContentValues().also { ContentValuesScope(it).block() }
