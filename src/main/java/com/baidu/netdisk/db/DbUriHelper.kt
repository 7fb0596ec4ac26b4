@file:JvmName("DbUriHelper")

package com.baidu.netdisk.db

import android.net.Uri

/**
 * 给 provider uri 带上调用方标签（query 参数 tag），写库监控记录的 uri 中可见是谁在写
 */
fun Uri.withTag(tag: String): Uri = buildUpon().appendQueryParameter("tag", tag).build()
