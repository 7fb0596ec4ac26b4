/*
 * Keeps the subtitle font level, background opacity and time offset in AppConfig, checking each
 * value as it is read and, for level and offset, as it is written, and maps a font level to a
 * pixel size.
 */
package com.baidu.netdisk.tv.subtitle

import com.baidu.netdisk.config.AppConfig

/**
 * 字幕个性化设置的本地持久化。
 * - sizeLevel：字号档位（0-3，默认 1）
 * - bgOpacity：背景不透明度百分比（0-100，默认 20）
 * - offsetMs：字幕偏移时间（毫秒，默认 0，范围 -30000 ~ 30000）
 */
object SubtitleSettings {

    // 4 档字号，由小到大
    private val fontSizes = intArrayOf(28, 36, 46, 58)
    val sizeLevelCount: Int get() = fontSizes.size

    // 背景不透明度固定 6 档（0% ~ 100%）
    private val opacityOptions = intArrayOf(0, 20, 40, 60, 80, 100)
    val availableOpacities: IntArray get() = opacityOptions

    /**
     * Out-of-range levels use level 1's size; getFontSize(9) returns 36.
     */
    fun getFontSize(level: Int): Int =
        if (level in fontSizes.indices) fontSizes[level] else fontSizes[1]

    var sizeLevel: Int
        get() {
            val v = AppConfig.getInstance().getInt("subtitle_size_level", 1)
            // A stored 7 reads back as 3, the top level.
            return v.coerceIn(0, sizeLevelCount - 1)
        }
        set(value) {
            AppConfig.getInstance().putInt("subtitle_size_level", value.coerceIn(0, sizeLevelCount - 1))
        }

    // 默认 20 = 80% 透明
    var bgOpacity: Int
        get() {
            val v = AppConfig.getInstance().getInt("subtitle_bg_opacity", 20)
            // Any stored value not in opacityOptions, such as 50, reads back as the default 20.
            return if (v in opacityOptions) v else 20
        }
        set(value) {
            // Written as given; an unlisted value is caught only when read.
            AppConfig.getInstance().putInt("subtitle_bg_opacity", value)
        }

    var offsetMs: Int
        get() = AppConfig.getInstance().getInt("subtitle_offset_ms", 0).coerceIn(-30000, 30000)
        set(value) {
            AppConfig.getInstance().putInt("subtitle_offset_ms", value.coerceIn(-30000, 30000))
        }

    fun reset() {
        // Each assignment goes through its setter, so reset makes three separate AppConfig writes.
        sizeLevel = 1
        bgOpacity = 20
        offsetMs = 0
    }
}
