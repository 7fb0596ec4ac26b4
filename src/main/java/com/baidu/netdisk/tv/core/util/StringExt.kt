package com.baidu.netdisk.tv.core.util

/** A missing string reads as empty. */
fun String?.stringOrEmpty(): String = this ?: ""

/** A missing or non-numeric value reads as 0. */
fun String?.longOrZero(): Long = this?.trim()?.toLongOrNull() ?: 0L
