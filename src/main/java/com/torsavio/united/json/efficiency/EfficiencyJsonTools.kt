/*
 * Converts between JSON and objects through one Gson instance held by the object; the Type
 * overload serves generic targets such as lists, which a Class cannot describe.
 */
package com.torsavio.united.json.efficiency

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * json 与对象互转，共用一个 Gson 实例
 */
object EfficiencyJsonTools {

    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)
}
