/*
 * Assigns each button theme a fixed integer code, running from 1 to 5.
 */
package com.baidu.netdisk.businessplatform.io.model

// 按钮样式
enum class ButtonThemeType(val value: Int) {
    STYLE_OTHER(1),
    STYLE_SVIP(2),
    STYLE_VIP(3),
    STYLE_PRODUCT(4),
    STYLE_PRODUCT_ADVANCE(5)
}
