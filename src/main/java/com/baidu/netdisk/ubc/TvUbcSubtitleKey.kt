/*
 * Reported subtitle setting keys, written as lowercase snake-case strings.
 */
package com.baidu.netdisk.ubc

enum class TvUbcSubtitleKey(val value: String) {
    FONT_SIZE("font_size"),
    BG_OPACITY("bg_opacity"),
    OFFSET("offset"),
    RESET("reset"),
}
