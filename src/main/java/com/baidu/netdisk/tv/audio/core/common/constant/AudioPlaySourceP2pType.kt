/*
 * Integer codes for P2P web source types, one per constant, numbered 1 to 5.
 */
package com.baidu.netdisk.tv.audio.core.common.constant

enum class AudioPlaySourceP2pType(val value: Int) {
    P2P_WEBTYPE_PCS(1),

    P2P_WEBTYPE_FEED(2),

    P2P_WEBTYPE_YUNGUANJIA(3),

    // 邮件
    P2P_WEBTYPE_EMAIL(4),

    // 云加速
    P2P_WEBTYPE_CLOUDP2P(5)
}
