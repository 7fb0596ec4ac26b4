/*
 * The two reported subtitle states, each sent as its lowercase string.
 */
package com.baidu.netdisk.ubc

/**
 * 字幕状态
 */
enum class TvUbcSubtitleStatus(val value: String) {
    ON("on"),
    OFF("off"),
}
