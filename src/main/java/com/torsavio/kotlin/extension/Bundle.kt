/*
 * Gives a small DSL for filling a Bundle or an Intent's extras with "key" - value pairs. Every
 * pair ends in putValue, which picks the typed put from the value's runtime type. Unsupported
 * values throw IllegalArgumentException out of the builder.
 */
@file:JvmName("BundleKt")

package com.torsavio.kotlin.extension

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Bundle 的构建域：在其中写 "key" - value 放入一项
 */
class BundleScope(val bundle: Bundle) {

    /**
     * Renamed on the JVM because, as an extension, it would compile to minus(String, Object), the
     * same signature as the member below.
     */
    @JvmName("put")
    operator fun String.minus(value: Any?) {
        minus(this, value)
    }

    fun minus(key: String, value: Any?) {
        bundle.putValue(key, value)
    }
}

/**
 * 构建 Bundle：Bundle { "key" - value }
 */
fun Bundle(block: BundleScope.() -> Unit): Bundle = Bundle().also { BundleScope(it).block() }

/**
 * 给 Intent 添加附加数据：intent { "key" - value }
 */
operator fun Intent.invoke(block: BundleScope.() -> Unit): Intent = apply { putExtras(Bundle(block)) }

@Suppress("UNCHECKED_CAST")
internal fun Bundle.putValue(key: String, value: Any?) {
    // Branch order matters: String comes before CharSequence and Bundle before Parcelable, since
    // the later type would also match. null stores a null String under key.
    when (value) {
        null -> putString(key, null)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is Short -> putShort(key, value)
        is Byte -> putByte(key, value)
        is Char -> putChar(key, value)
        is Bundle -> putBundle(key, value)
        is Parcelable -> putParcelable(key, value)
        is CharSequence -> putCharSequence(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is CharArray -> putCharArray(key, value)
        is Array<*> -> when {
            // Arrays are matched by element type. Any other array, such as Array<Int>, is stored
            // as Serializable, which every Java array is.
            value.isArrayOf<String>() -> putStringArray(key, value as Array<String>)
            value.isArrayOf<Parcelable>() -> putParcelableArray(key, value as Array<Parcelable>)
            value.isArrayOf<CharSequence>() -> putCharSequenceArray(key, value as Array<CharSequence>)
            else -> putSerializable(key, value)
        }
        is List<*> -> when {
            // An empty list passes the first all check and is stored as an empty Parcelable list.
            // A null element fails every check, so that list is stored as Serializable if it is
            // one, as ArrayList is, or else rejected.
            value.all { it is Parcelable } -> putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
            value.all { it is String } -> putStringArrayList(key, ArrayList(value as List<String>))
            value.all { it is Int } -> putIntegerArrayList(key, ArrayList(value as List<Int>))
            value.all { it is CharSequence } -> putCharSequenceArrayList(key, ArrayList(value as List<CharSequence>))
            value is Serializable -> putSerializable(key, value)
            else -> throw IllegalArgumentException("unsupported list value for $key")
        }
        is Serializable -> putSerializable(key, value)
        else -> throw IllegalArgumentException("unsupported value type ${value.javaClass.name} for $key")
    }
}
