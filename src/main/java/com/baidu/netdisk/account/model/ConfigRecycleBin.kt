package com.baidu.netdisk.account.model

// 取key对应的值，不存在时取最小值，均无时返回默认值
fun <K> Map<K,Int>.getOrSmallest(key: K, defaultValue: Int): Int {
    // For an empty map the default is returned; for a missing key the smallest value wins, for
    // example {1:7, 2:3} with key 5 gives 3.
    return get(key) ?: values.minOrNull() ?: defaultValue
}
