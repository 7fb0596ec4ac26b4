/*
 * Reported resolution labels, declared from 4k down to 360p, so ordinal order follows that
 * declaration.
 */
package com.baidu.netdisk.ubc

enum class TvUbcResolution(val value: String) {
    RESOLUTION_4K("4k"),
    RESOLUTION_2K("2k"),
    IHD("ihd"),
    RESOLUTION_1080P_PLUS("1080plus"),
    RESOLUTION_1080P("1080p"),
    RESOLUTION_720P("720p"),
    RESOLUTION_480P("480p"),
    RESOLUTION_360P("360p"),
}
