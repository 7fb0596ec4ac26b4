/*
 * P2P web-type codes for each video source, numbered 1 to 5 in declaration order.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class VideoPlaySourceP2pType(val value: Int) {
    /** PCS-网盘视频 */
    P2P_WEBTYPE_PCS(1),
    /** FEED视频 */
    P2P_WEBTYPE_FEED(2),
    /** 云管家视频 */
    P2P_WEBTYPE_YUNGUANJIA(3),
    /** 邮件视频 */
    P2P_WEBTYPE_EMAIL(4),
    /** 云+P2P视频 */
    P2P_WEBTYPE_CLOUDP2P(5)
}
