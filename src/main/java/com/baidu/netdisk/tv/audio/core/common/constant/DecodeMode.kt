/*
 * Decoder choices, each carrying its integer code from 0 to 2.
 */
package com.baidu.netdisk.tv.audio.core.common.constant

enum class DecodeMode(val value: Int) {
    // 硬解码
    HwDecode(0),

    // 软解码
    SwDecode(1),

    // 谷歌软解码
    DECODE_SW_GOOGLE(2)
}
