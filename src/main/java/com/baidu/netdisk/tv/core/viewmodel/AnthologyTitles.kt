package com.baidu.netdisk.tv.core.viewmodel

// Label of the index-th group of ten episodes, capped at the total count
fun rangeLabel(index: Int, total: Int): String {
    val start = index * 10 + 1
    val end = (index + 1) * 10
    return "$start-${if (end <= total) end else total}"
}
