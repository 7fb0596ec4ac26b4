/*
 * Wraps EfficiencyJsonTools so that failures do not throw: fromJson returns null and toJson
 * returns an empty string on any Exception.
 */
package com.bralatec.library.objectpersistence.utils

import com.torsavio.united.json.efficiency.EfficiencyJsonTools

/**
 * 使用高性能实现的json库
 */
internal class JsonUtils {

    companion object {

        fun <T> fromJson(json: String, classType: Class<T>): T? {
            return try {
                EfficiencyJsonTools.fromJson(json, classType)
            } catch (e: Exception) {
                null
            }
        }

        fun <T> toJson(obj: T): String {
            return try {
                EfficiencyJsonTools.toJson(obj)
            } catch (e: Exception) {
                ""
            }
        }


    }
}
