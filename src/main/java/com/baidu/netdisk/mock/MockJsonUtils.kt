/*
 * Reflection helpers for MockGenerator. They classify a field, find its list element class and
 * JSON name, and write a mock value chosen by type name.
 */
package com.baidu.netdisk.mock

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

// 检查字段是否是 List 类型
internal fun Field.isListField(): Boolean {
    // Matching is on the exact name, so only fields declared as java.util.List pass; ArrayList or
    // Collection fields do not.
    return this.type.name == "java.util.List"
}

// 获取字段类型泛型 Class
internal fun Field.getElementClass(): Class<*> {
    val genericType = this.genericType
    return if (genericType is ParameterizedType) {
        // Only the first type argument is used, and only when it is a plain Class. A wildcard or
        // any other Type falls back to Any.
        genericType.actualTypeArguments[0] as? Class<*> ?: Any::class.java
    } else {
        Any::class.java
    }
}

// 获取序列化名称
internal fun Field.getJsonName(): String {
    // The Gson SerializedName value takes priority over the field name, so mock keys follow the
    // serialized form.
    return this.getAnnotation(SerializedName::class.java)?.value ?: this.name
}

// 按类型名写入以字段名生成的模拟值
internal fun String.toJsonElement(put: JsonObjectBuilder, name: String): JsonElement? {
    // Returns what put returns, which is the key's previous value. double reuses mockFloat, so it
    // gets a value in [0, 1). Any unmatched name, including java.lang.String, gets mockString.
    return when (this) {
        "int", "java.lang.Integer" -> put.put(name, name.mockInt())
        "long", "java.lang.Long" -> put.put(name, name.mockLong())
        "float", "java.lang.Float" -> put.put(name, name.mockFloat())
        "double", "java.lang.Double" -> put.put(name, name.mockFloat())
        "boolean", "java.lang.Boolean" -> put.put(name, name.mockBoolean())
        else -> put.put(name, name.mockString())
    }
}

/**
 * A new list is built on every call, and names must match exactly.
 */
internal fun CharSequence.isSimpleType() = this in listOf(
    "int",
    "java.lang.Integer",
    "java.lang.Boolean",
    "boolean",
    "long",
    "java.lang.Long",
    "float",
    "java.lang.Float",
    "double",
    "java.lang.Double",
    "java.lang.String",
)
