package com.baidu.netdisk.ubc

/**
 * 登录类型
 */
enum class TvUbcLoginType(val value: String) {
    /** 扫码登录 */
    QR_CODE_SCAN("qrcode_scan"),
    /** 手机号登录 */
    PHONE_NUMBER("phone_number"),
}
