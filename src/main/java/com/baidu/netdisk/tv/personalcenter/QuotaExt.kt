/*
 * Formats a quota as the short used size, a slash, then the short total size.
 */
package com.baidu.netdisk.tv.personalcenter

import com.baidu.netdisk.tv.personalcenter.model.Quota
import com.baidu.netdisk.utils.FileSizeUtils

fun Quota.toUsageText(): String {
    return "${FileSizeUtils.formatSizeShort(used)}/${FileSizeUtils.formatSizeShort(total)}"
}
