/*
 * Assigns each text link theme an integer code, starting from 0 for the normal style.
 */
package com.baidu.netdisk.businessplatform.io.model

// 文字链样式
enum class LinkThemeType(val value: Int) {
    STYLE_NORMAL(0),
    STYLE_GOLD(1),
    STYLE_GRAY(2),
    STYLE_RED(3)
}
