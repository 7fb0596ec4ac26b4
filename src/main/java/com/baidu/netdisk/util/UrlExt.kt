package com.baidu.netdisk.util

/**
 * 是否为 http 或 https 地址.
 */
fun String?.isHttpUrl(): Boolean = com.baidu.netdisk.util2.isHttpUrl(this)
