/*
 * Holds two dialog theme codes: VIP is 1 here, while ButtonThemeType gives VIP 3.
 */
package com.baidu.netdisk.businessplatform.io.model

// VIP过期弹窗样式
enum class VipOverdueDialogThemeType(val value: Int) {
    STYLE_VIP(1),
    STYLE_SVIP(2)
}
