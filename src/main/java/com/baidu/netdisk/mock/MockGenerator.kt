/*
 * Builds mock JSON for a class by reflection. mockJson calls the private buildJsonObject, which
 * walks the declared fields and maps simple types to MockValues results keyed by each field's JSON
 * name. It recurses into list element classes and nested classes.
 */
package com.baidu.netdisk.mock

import android.util.Log
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * <p>描述：数据类和json的工具类</p>
 * 实体类和json工具类
 */
class MockGenerator {

    fun mockJson(obj: Class<*>): String {
        val mockResult = buildJsonObject(obj).toString()
        Log.d("AutoApi", "mockResult:$mockResult")
        return mockResult
    }

    /**
     * Calls below that take a lambda resolve to the kotlinx buildJsonObject builder, while calls
     * that take a Class come back to this method. A simple class yields a single entry keyed by
     * its class name, for example {"java.lang.Integer": 537}.
     */
    private fun buildJsonObject(obj: Class<*>): JsonElement {
        // 处理基础类型
        if (obj.isPrimitive || obj.typeName.isSimpleType()) {
            return buildJsonObject {
                obj.typeName.toJsonElement(this, obj.name)
            }
        }

        // Only fields declared on this class itself are read; inherited fields are skipped.
        val fields = obj.declaredFields
        return buildJsonObject {
            fields.forEach { field ->
                when {
                    // 基础类型
                    field.type.isPrimitive || field.type.name.isSimpleType() -> {
                        field.type.name.toJsonElement(this, field.getJsonName())
                    }
                    // 字符类型
                    field.type.name == "java.lang.String" -> {
                        put(field.name, field.name.mockString())
                    }
                    // 列表类型
                    field.isListField() -> {
                        // Each list gets exactly one element, built from the list's type argument.
                        // An Any fallback yields {}, since Object declares no fields.
                        putJsonArray(field.getJsonName()) {
                            add(buildJsonObject(field.getElementClass()))
                        }
                    }
                    // 数据类型
                    else -> {
                        put(field.getJsonName(), buildJsonObject(field.type))
                    }
                }
            }
        }
    }
}
