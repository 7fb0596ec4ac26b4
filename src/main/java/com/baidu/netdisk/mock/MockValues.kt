/*
 * Picks mock values, some of them shaped by the key name that is passed as the receiver.
 */
package com.baidu.netdisk.mock

import kotlin.random.Random

// 根据字段名生成模拟值
fun String.mockInt() = (0..1000).random()
/**
 * The "time" check here is case-sensitive. So "updateTime" gets a random long between 10^7 and
 * 10^10, not the current time.
 */
fun String.mockLong(): Long {
    return when {
        this.contains("time") -> System.currentTimeMillis()
        else -> (10000000L..10000000000L).random()
    }
}
fun String.mockFloat() = Random.nextFloat()
/**
 * The checks run in order, so "title_url" gets the title text rather than an empty value.
 */
fun String.mockString(): String {
    return when {
        this.contains("title") -> "测试标题"
        this.contains("time", true) -> this.mockLong().toString()
        this.contains("thumb", true) -> ""
        this.contains("url", true) -> ""
        else -> "示例应用一段云，来自mock数据"
    }
}
fun String.mockBoolean(): Boolean {
    // 501 of the 1001 possible values are even, so true is slightly more likely than false.
    return (0..1000).random() % 2 == 0
}
