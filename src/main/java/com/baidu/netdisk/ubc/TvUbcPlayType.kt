/*
 * Only two values exist, each reported as its lowercase string.
 */
package com.baidu.netdisk.ubc

/**
 * 播放类型
 */
enum class TvUbcPlayType(val value: String) {
    TV("tv"),
    CAST("cast"),
}
