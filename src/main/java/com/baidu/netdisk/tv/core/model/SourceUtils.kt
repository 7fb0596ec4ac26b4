package com.baidu.netdisk.tv.core.model

import com.baidu.netdisk.cloudfile.converter.FileListSortConverter

/**
 * Built once when first needed, then reused by every call.
 */
private val cachedString: String = FileListSortConverter.defaultOrderSql()

fun getCachedString(): String = cachedString

fun andOrCombine(condition1: Boolean, condition2: Boolean, fallback: Boolean): Boolean {
    return (condition1 && condition2) || fallback
}

/**
 * The helpers above as the list screens call them.
 */
object SourceUtils {

    /** The cloud file list's default order, as the player's sources query it. */
    @JvmStatic
    fun getSortOrder(): String = getCachedString()

    @JvmStatic
    fun getDefaultSortOrder(): String = getCachedString()
}
