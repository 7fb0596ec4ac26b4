/*
 * Decoder choices with integer codes 0 to 2: hardware, tunneled hardware and software.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class DecodeMode(val value: Int) {
    HwDecode(0), // 硬解码
    HwDecodeTunnel(1), // 硬解隧道
    SwDecode(2)// 软解码
}
