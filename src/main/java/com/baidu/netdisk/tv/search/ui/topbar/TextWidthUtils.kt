/*
 * Both helpers match characters in the range U+4E00 to U+9FA5 with a regex compiled on each call.
 * containsChinese needs a single match, while textWidth weights matches and all other UTF-16 units
 * differently, so "ab中" gives 59.28.
 */
package com.baidu.netdisk.tv.search.ui.topbar

import java.util.regex.Pattern

fun String.containsChinese(): Boolean {
    val regex = "[\\u4e00-\\u9fa5]"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    return matcher.find()
}

// Estimated width: Chinese characters count 28, all others 15.64
fun CharSequence.textWidth(): Float {
    val regex = "[\\u4e00-\\u9fa5]"
    val pattern = Pattern.compile(regex)
    val matcher = pattern.matcher(this)
    var chineseCount = 0
    while (matcher.find()) {
        chineseCount++
    }
    return chineseCount * 28f + (this.length - chineseCount) * 15.64f
}
