/*
 * Turns a sort rule and order into one setting value and reports it through TvUbcReporter. Rule 4
 * is skipped silently, and any other pair outside rules 0..3 with order 1 or 2 only logs a
 * warning. Java callers reach it as SortSettingReporter.report.
 */
@file:JvmName("SortSettingReporter")

package com.baidu.netdisk.tv.filelist.sort

import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.ubc.TvUbcSettingKey
import com.baidu.netdisk.ubc.TvUbcSettingValue
import com.baidu.netdisk.ubc.TvUbcReporter

private const val TAG = "TvSortSettingReporter"

/**
 * 排序设置上报。
 * 规则：0 文件名、1 修改时间、2 文件类型、3 文件大小、4 对应 SORT_BY_ATIME；顺序：1 升序、2 降序。
 */
fun report(rule: Int, order: Int) {
    // 规则 4 不上报
    if (rule == 4) return
    // Matching on the pair checks rule and order together; e.g. rule 3 with order 2 gives
    // FILE_SIZE_DESC, while any order besides 1 or 2 gives null.
    val value = when (rule to order) {
        1 to 1 -> TvUbcSettingValue.MODIFY_ASC
        1 to 2 -> TvUbcSettingValue.MODIFY_DESC
        0 to 1 -> TvUbcSettingValue.FILE_NAME_ASC
        0 to 2 -> TvUbcSettingValue.FILE_NAME_DESC
        2 to 1 -> TvUbcSettingValue.FILE_TYPE_ASC
        2 to 2 -> TvUbcSettingValue.FILE_TYPE_DESC
        3 to 1 -> TvUbcSettingValue.FILE_SIZE_ASC
        3 to 2 -> TvUbcSettingValue.FILE_SIZE_DESC
        else -> null
    }
    if (value == null) {
        Logger2.w(TAG, "Unknown sort setting: rule=$rule, order=$order")
        return
    }
    TvUbcReporter.reportSetting(TvUbcSettingKey.SORT_TYPE, value)
}
