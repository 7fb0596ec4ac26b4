package com.baidu.netdisk.extension

/*
 * 字符串扩展
 */

/** null 或空白串变为空串 */
fun String?.blankToEmpty(): String = com.baidu.netdisk.util2.blankToEmpty(this)

/** 解析失败为 0 */
fun String?.parseLongSafe(): Long = com.baidu.netdisk.util2.parseLongSafe(this)
