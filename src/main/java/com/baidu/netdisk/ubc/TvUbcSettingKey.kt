/*
 * VIEW_MODE pairs with GRID or LIST, and SORT_TYPE pairs with the sort values.
 */
package com.baidu.netdisk.ubc

/**
 * 文件页设置项
 */
enum class TvUbcSettingKey(val value: String) {
    VIEW_MODE("view_mode"),
    SORT_TYPE("sort_type"),
}
