/*
 * Provides String helpers for URLs, text and paths. They add query parameters without overriding
 * existing ones, strike text through, and take a path's final segment.
 */
package com.baidu.netdisk.business.extension

import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import com.baidu.netdisk.utils.path.PathUtils

/**
 * 在URL上追加查询参数，已存在同名参数或解析失败时返回原字符串
 */
fun String.appendQueryParam(paramsName: String, value: String?): String {
    // A null or empty value leaves the URL untouched, so appendQueryParams silently skips such
    // pairs.
    if (value.isNullOrEmpty()) return this
    val temp = Uri.parse(this)
    return runCatching {
        // If a parameter with this name already exists, it wins: the new value is not added and
        // the string comes back as is.
        when (temp.queryParameterNames.contains(paramsName)) {
            true -> this
            false -> temp.buildUpon()
                .appendQueryParameter(paramsName, value)
                .toString()
        }
    }.getOrDefault(this)
}

/**
 * 拼接多个参数
 */
fun String.appendQueryParams(vararg data: Pair<String, String>): String {
    var url = this
    data.forEach {
        url = url.appendQueryParam(it.first, it.second)
    }
    return url
}

fun String?.strikeThrough(): SpannableString? {
    if (this.isNullOrEmpty()) return null
    return SpannableString(this).apply {
        setSpan(StrikethroughSpan(), 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 获取Path的最后一部分
 * ex: key = "/msg/net_disk/net_disk_pad_offline/android/0" ---> "0"
 */
fun String.lastPathSegment(): String? {
    if (TextUtils.equals(this, "/")) return null
    var path = this
    if (path.endsWith(PathUtils.PATH_CONNECTOR)) {
        path = path.substring(0, path.length - 1)
    }

    // After one trailing connector is trimmed, this takes the text after the last connector, or
    // the whole string when there is none. Only a lone "/" yields null.
    var index = path.lastIndexOf(PathUtils.PATH_CONNECTOR).takeIf { it != -1 }?.inc() ?: 0

    path = path.substring(index)

    return path
}
