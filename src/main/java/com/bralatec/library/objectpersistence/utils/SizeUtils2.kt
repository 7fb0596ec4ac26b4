/*
 * Estimates string size at two bytes per char: "abc" gives 6.
 */
package com.bralatec.library.objectpersistence.utils

object SizeUtils2 {
    // 粗略估算：按 2 bytes/char（UTF-16）计算
    fun estimateStringBytes(s: String?): Long = (s?.length ?: 0) * 2L
}
