/*
 * Source category of the video being played; it carries no code value.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class VideoPlaySourceFrom() {
    /** 其他来源 */
    NORMAL,
    /** 云+P2P */
    CLOUDP2P,
    /** 分享视频 */
    SHARE
}
